/*
 * Pads a byte array up to a multiple of blockSize and strips that padding again. pad adds bytes
 * after the data and makes the last byte hold how many bytes were added. unpad trusts that count
 * only when it is below blockSize and every byte between the data and the count is zero. In any
 * other case unpad returns its input unchanged.
 */
package net.melvivio.d3o.lm;

public class CountPadding implements Padding {
    private final byte marker;
    private String label = PolicyStrings.decode("");

    public CountPadding() {
        this.marker = 0;
    }

    @Override
    public byte[] pad(byte[] data, int blockSize) {
        // Worked example: data of length 10 with blockSize 8 leaves remainder 2, so 6 bytes are
        // added, the array grows to 16 and the last byte is 6. Data whose length is already a
        // multiple of blockSize comes back as the same array, with no count byte.
        int remainder = data.length % blockSize;
        if (remainder == 0) {
            return data;
        }
        byte[] padded = new byte[(data.length + (blockSize - remainder))];
        System.arraycopy(data, 0, padded, 0, data.length);
        for (int index = padded.length - ((blockSize - remainder) + 1); index < padded.length - 1; index++) {
            padded[data.length + ((blockSize - remainder) - 1)] = this.marker;
        }
        padded[padded.length - 1] = (byte) (blockSize - remainder);
        return padded;
    }

    @Override
    public byte[] unpad(byte[] data, int blockSize) {
        // Masking with 255 reads the count byte as 0..255 rather than a negative byte. An empty
        // array has no last byte and throws here.
        int padCount = data[data.length - 1] & 255;
        boolean valid = padCount < blockSize;
        if (valid) {
            int offset = 2;
            // For a count of 6 this checks offsets 2 through 6, which are the five filler bytes
            // before the count. A count of 0 skips the loop, and the whole array is returned as a
            // copy.
            while (valid && offset < padCount + 1) {
                valid = data[data.length - offset] == 0;
                offset++;
            }
        }
        if (!valid) {
            return data;
        }
        byte[] result = new byte[(data.length - padCount)];
        System.arraycopy(data, 0, result, 0, result.length);
        return result;
    }

    public String getLabel() {
        return this.label;
    }
}
