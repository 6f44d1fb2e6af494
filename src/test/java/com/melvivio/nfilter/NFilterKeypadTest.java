/*
 * Each test builds a keypad activity from the intent that NFilter.onNFilter starts, then finds
 * keys by walking the view tree. It looks for ImageButtons whose id names start with nf_key_ and
 * reads the drawable resource each one was loaded from, then clicks them. ok decrypts the returned
 * plaintxt with NFilterUtils and checks that dummydata has the same length. The tests cover shift
 * and special-character modes, delete and its repeat while held, the maximum length, the cancel
 * paths, shuffling between sessions, and the bitmaps a keypad shows after an earlier one is
 * destroyed.
 */
package com.melvivio.nfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import com.dream.lib_magic_line.R;
import com.melvivio.nfilter.util.NFilterUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The keypads as the certificate screens open them: through NFilter.onNFilter from an activity,
 * keys pressed by the character on their image, OK or Cancel, the result read as the caller reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class NFilterKeypadTest {
    /**
     * The controller of the most recently opened keypad is kept, so a test can drive its lifecycle
     * through destroy.
     */
    private static ActivityController<? extends Activity> lastKeypad;

    /** Opens a keypad as BaseCertActivity.startSecureInput does, with a maximum length. */
    private static Activity open(long keypadType, int maxLength, boolean shiftDoubleTap) {
        // A plain host activity is enough, because only the intent it is asked to start is used.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NFilter nfilter = new NFilter(host);
        nfilter.setWifiEnabled(false);
        nfilter.setPadOption(1);
        nfilter.setOkCancelChange(false);
        nfilter.setPlainDataEnable(true);
        nfilter.setPublicKey("MDIwGhMABBYCB3ZHR2JEZJ21JRttVV80OvbX6sDkBBR1tJaYWu0dvZP5lwyUp/kQvlrd0Q==");
        nfilter.setMaxLength(maxLength);
        nfilter.setShiftDoubleTap(shiftDoubleTap);
        // Under Robolectric, startActivityForResult only records the intent with request code 7,
        // so the keypad is built from that intent by hand.
        nfilter.onNFilter(new View(host), keypadType, 7);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        // The started class must match the type: KEYPADCHAR gives NFilterChar, KEYPADNUM gives
        // NFilterNum, and any other type gives NFilterSerialNum.
        Class<? extends Activity> keypad = keypadType == NFilter.KEYPADCHAR ? NFilterChar.class
                : keypadType == NFilter.KEYPADNUM ? NFilterNum.class : NFilterSerialNum.class;
        assertEquals(keypad.getName(), intent.getComponent().getClassName());
        lastKeypad = Robolectric.buildActivity(keypad, intent).setup();
        // Idles the main looper so that work the keypad posted during setup has run before any key
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        return lastKeypad.get();
    }

    /** The image names of the character keys, in key order. */
    private static List<String> keyImages(Activity keypad) {
        List<String> names = new ArrayList<>();
        collect(keypad.getWindow().getDecorView(), names, null);
        return names;
    }

    /**
     * Depth-first walk in child order. Each qualifying key adds its image name to names, and the
     * first key that wanted accepts is returned at once, which stops the walk. names is therefore
     * complete only when nothing matches.
     */
    private static View collect(View view, List<String> names, Predicate<View> wanted) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = collect(((ViewGroup) view).getChildAt(i), names, wanted);
                if (found != null) return found;
            }
        } else if (view instanceof ImageButton && view.getId() > 0
                && view.getResources().getResourceEntryName(view.getId()).startsWith("nf_key_")
                && ((ImageButton) view).getDrawable() != null) {
            // getCreatedFromResId is Robolectric's record of the resource a drawable was loaded
            // from, so the name is the key's image, not its id.
            String image = view.getResources().getResourceEntryName(
                    shadowOf(((ImageButton) view).getDrawable()).getCreatedFromResId());
            names.add(image);
            if (wanted != null && wanted.test(view)) return view;
        }
        return null;
    }

    /**
     * Presses the key whose image carries each character: nf_l/nf_u (letters), nf_n/nf_np/nf_serial_num
     * (digits); a special character by the key's description.
     */
    private static void type(Activity keypad, String chars) {
        for (char c : chars.toCharArray()) {
            // A fresh list is passed because only the matching view is wanted.
            View key = collect(keypad.getWindow().getDecorView(), new ArrayList<>(), view -> {
                String image = view.getResources().getResourceEntryName(
                        shadowOf(((ImageButton) view).getDrawable()).getCreatedFromResId());
                // A digit matches images named nf_n, nf_np or nf_serial_num plus the digit. A
                // letter matches nf_u or nf_l plus the letter in lowercase, so Q needs the image
                // nf_uq, which only the shifted layout shows. Other characters match the key's
                // content description.
                return Character.isLetterOrDigit(c) ? image.matches("nf_(n|np|serial_num)" + c)
                        || image.equals((Character.isUpperCase(c) ? "nf_u" : "nf_l") + Character.toLowerCase(c))
                        : String.valueOf(c).contentEquals(view.getContentDescription());
            });
            // Fails when no key in the current mode shows the character, or when that key is
            // disabled.
            assertTrue("no key for " + c, key != null && key.isEnabled());
            key.performClick();
        }
        // Idling once after the whole string lets the work the clicks posted finish before the
        // caller reads the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity keypad, int id) {
        keypad.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** OK: RESULT_OK, and the caller's "plaintxt" decrypts in this process to the keys pressed. */
    private static String ok(Activity keypad, int okId) {
        click(keypad, okId);
        assertEquals(Activity.RESULT_OK, shadowOf(keypad).getResultCode());
        Intent result = shadowOf(keypad).getResultIntent();
        // nSaferDecryptWithBase64 turns plaintxt back into the bytes typed; the default charset
        // decodes them because only ASCII is typed here.
        String typed = new String(NFilterUtils.getInstance().nSaferDecryptWithBase64(result.getStringExtra("plaintxt")));
        // dummydata must be as long as the real entry, for example 4 characters for 9041.
        assertEquals(typed.length(), result.getStringExtra("dummydata").length());
        return typed;
    }

    private static void assertCanceled(Activity keypad) {
        // Cancel and Back must both finish the keypad with RESULT_CANCELED and an extra equal to
        // NFilter.CANCELED under some key.
        assertTrue(keypad.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(keypad).getResultCode());
        Bundle extras = shadowOf(keypad).getResultIntent().getExtras();
        assertTrue(extras.keySet().stream().anyMatch(key -> Integer.valueOf(NFilter.CANCELED).equals(extras.get(key))));
    }

    @Test
    public void characterKeypadReturnsTheTypedCharactersAndCancelGives110() {
        Activity keypad = open(NFilter.KEYPADCHAR, 256, false);
        type(keypad, "a1");
        // With shiftDoubleTap false, one press of shift keeps capitals for both Q and Z.
        click(keypad, R.id.nf_fun_key_shift);
        type(keypad, "QZ");
        assertEquals("a1QZ", ok(keypad, R.id.nf_char_ok));

        keypad = open(NFilter.KEYPADCHAR, 256, false);
        type(keypad, "x");
        click(keypad, R.id.nf_char_cancel);
        assertCanceled(keypad);
        keypad = open(NFilter.KEYPADCHAR, 256, false);
        // Back is a second cancel path and must give the same result as the Cancel button.
        keypad.onBackPressed();
        assertCanceled(keypad);
    }

    @Test
    public void characterKeypadsDoneKeyKeepsTheEntryShownAndReturned() {
        Activity keypad = open(NFilter.KEYPADCHAR, 256, false);
        type(keypad, "ab1");
        // Done must not clear the field: all three characters stay in the edit text, and OK still
        // returns them.
        click(keypad, R.id.nf_fun_key_done);
        assertEquals(3, ((EditText) keypad.findViewById(R.id.nf_char_editText)).length());
        assertEquals("ab1", ok(keypad, R.id.nf_char_ok));
    }

    @Test
    public void numberAndSerialKeypadsReturnTheTypedDigitsAndCancelGives110() {
        Activity keypad = open(NFilter.KEYPADNUM, 256, false);
        type(keypad, "9041");
        assertEquals("9041", ok(keypad, R.id.nf_num_ok));
        keypad = open(NFilter.KEYPADSERIALNUM, 256, false);
        type(keypad, "7315");
        assertEquals("7315", ok(keypad, R.id.nf_serial_num_ok));

        keypad = open(NFilter.KEYPADNUM, 256, false);
        click(keypad, R.id.nf_num_cancel);
        assertCanceled(keypad);
        keypad = open(NFilter.KEYPADSERIALNUM, 256, false);
        click(keypad, R.id.nf_serial_num_cancel);
        assertCanceled(keypad);
    }

    @Test
    public void keysStopAtTheMaximumLength() {
        // With a maximum of 3, the keys for d and e are still pressed but add nothing, so the
        // result is abc; the number keypad with 2 keeps 12.
        Activity keypad = open(NFilter.KEYPADCHAR, 3, false);
        type(keypad, "abcde");
        assertEquals("abc", ok(keypad, R.id.nf_char_ok));
        keypad = open(NFilter.KEYPADNUM, 2, false);
        type(keypad, "123");
        assertEquals("12", ok(keypad, R.id.nf_num_ok));
    }

    @Test
    public void deleteRemovesTheLastCharacterAndRepeatsWhileHeld() {
        Activity keypad = open(NFilter.KEYPADCHAR, 256, false);
        type(keypad, "abcdef");
        // One click deletes f. The hold and its repeats then remove e and d, as the final abcz
        // shows.
        click(keypad, R.id.nf_fun_key_delete);
        View delete = keypad.findViewById(R.id.nf_fun_key_delete);
        delete.performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        long now = SystemClock.uptimeMillis();
        // ACTION_UP is dispatched to end the hold, because a long click alone does not release it.
        delete.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        // Idling 500 ms after the release checks that the repeat has stopped: any further deletion
        // would change abcz.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        type(keypad, "z");
        assertEquals("abcz", ok(keypad, R.id.nf_char_ok));
    }

    @Test
    public void shiftStaysOnOrLastsOneCharacterWithDoubleTapAndChangeGivesSpecials() {
        Activity keypad = open(NFilter.KEYPADCHAR, 256, false);
        click(keypad, R.id.nf_fun_key_shift);
        type(keypad, "AB");
        click(keypad, R.id.nf_fun_key_shift);
        type(keypad, "c");
        // Change switches to the special-character layout, where keys are found by content
        // description, and a second press returns to letters.
        click(keypad, R.id.nf_fun_key_change);
        type(keypad, "#~");
        click(keypad, R.id.nf_fun_key_change);
        type(keypad, "d");
        assertEquals("ABc#~d", ok(keypad, R.id.nf_char_ok));

        // With shiftDoubleTap true, one shift press capitalizes only the next letter, which gives
        // Ab.
        keypad = open(NFilter.KEYPADCHAR, 256, true);
        click(keypad, R.id.nf_fun_key_shift);
        type(keypad, "Ab");
        assertEquals("Ab", ok(keypad, R.id.nf_char_ok));
    }

    @Test
    public void keysAreShuffledForEachSession() {
        // Two sessions of the same type must show the same number and the same set of key images,
        // but in a different order.
        for (long keypadType : new long[] {NFilter.KEYPADCHAR, NFilter.KEYPADNUM}) {
            List<String> first = keyImages(open(keypadType, 256, false));
            List<String> second = keyImages(open(keypadType, 256, false));
            assertEquals(first.size(), second.size());
            assertTrue(first.containsAll(second));
            assertNotEquals(first, second);
        }
    }

    @Test
    public void aKeypadOpenedAfterAnotherWasDestroyedShowsItsKeys() {
        open(NFilter.KEYPADCHAR, 256, false);
        // The first keypad goes through pause, stop and destroy before a second one opens, so
        // whatever its teardown releases is already gone.
        lastKeypad.pause().stop().destroy();
        Activity keypad = open(NFilter.KEYPADCHAR, 256, false);
        // collect returns the first key whose bitmap is recycled, so null means every key's bitmap
        // can still be drawn.
        assertNull(collect(keypad.getWindow().getDecorView(), new ArrayList<>(),
                key -> ((BitmapDrawable) ((ImageButton) key).getDrawable()).getBitmap().isRecycled()));
    }
}
