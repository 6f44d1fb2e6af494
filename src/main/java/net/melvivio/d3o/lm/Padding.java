/*
 * Contract for reversible block padding, with pad extending data to a blockSize multiple and unpad
 * removing it.
 */
package net.melvivio.d3o.lm;

public interface Padding {
    byte[] pad(byte[] data, int blockSize);

    byte[] unpad(byte[] data, int blockSize);
}
