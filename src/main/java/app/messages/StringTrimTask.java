/*
 * Runnable that pairs a UiPoster with a text string; run only touches the text, trims it, and
 * skips a null value.
 */
package app.messages;

public class StringTrimTask implements Runnable {

    public final UiPoster poster;

    public final String text;

    public StringTrimTask(UiPoster objCaller, String content) {
        this.poster = objCaller;
        this.text = content;
    }

    @Override // java.lang.Runnable
    public void run() {
        String text = this.text;
        if (text != null) {
            // result is not used
            text.trim().length();
        }
    }
}
