/*
 * Gathers the assertions the UI tests make on rendered views. shows checks that each id is
 * present, shown, sized, labelled if it is a non-edit TextView, and inside its bound, using inside
 * for the bound. under compares column alignment, opaque checks a background, popup returns the
 * last popup's content and png saves a picture. Every helper except opaque first runs
 * CashierSession.idle(), so pending layout and posted work finish before sizes and positions are
 * read.
 */
package com.obberia.ftrendpos;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.ScrollView;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * For the tests of what a user sees at the till's screen (test classes run with
 * {@code @Config(qualifiers = ScreenCheck.TILL)}): a control that a job presses is shown with a size inside its
 * window (or inside a scrolling parent that is), and a key says what it does; a PNG of a screen to look at.
 */
public class ScreenCheck {
    /** The till's screen: 1280×800 landscape, mdpi. */
    public static final String TILL = "w1280dp-h800dp-land-mdpi";

    /** Each view is shown, has a size, lies inside the window or a scrolling parent, and a text view has a word. */
    public static void shows(View root, int... ids) {
        CashierSession.idle();
        for (int id : ids) {
            View v = root.findViewById(id);
            // The resource entry name labels failure messages, e.g. "button_start is not shown".
            String name = root.getResources().getResourceEntryName(id);
            assertNotNull(name + " is not on the screen", v);
            assertTrue(name + " is not shown", v.isShown());
            assertTrue(name + " is " + v.getWidth() + "x" + v.getHeight(), v.getWidth() > 0 && v.getHeight() > 0);
            // An EditText is also a TextView but may be empty, so only other text views must hold
            // a word; text of only whitespace counts as nothing.
            if (v instanceof TextView && !(v instanceof android.widget.EditText)) {
                assertFalse(name + " says nothing", ((TextView) v).getText().toString().trim().isEmpty());
            }
            inside(v, name);
        }
    }

    /** The view lies within the bounds of the first scrolling parent, or of the window when none scrolls. */
    private static void inside(View v, String name) {
        // The bound starts as the window's root and narrows to the nearest ScrollView,
        // HorizontalScrollView or AbsListView ancestor; the walk ends at the first parent that is
        // not a View.
        View bound = v.getRootView();
        for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            if (p instanceof ScrollView || p instanceof HorizontalScrollView || p instanceof AbsListView) {
                bound = (View) p;
                break;
            }
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        Rect area = new Rect();
        int[] b = new int[2];
        bound.getLocationInWindow(b);
        // Inside a scroller, the area is the scrolled child's position with the larger of child
        // and scroller size, so a key scrolled out of sight still passes; e.g. 1400 px of content
        // in an 800 px ScrollView allows positions down to 1400 below the content's top.
        if (bound instanceof ViewGroup && bound != v.getRootView()) {
            // inside a scrolling parent: the whole scrolled content counts
            View content = ((ViewGroup) bound).getChildCount() > 0 ? ((ViewGroup) bound).getChildAt(0) : bound;
            content.getLocationInWindow(b);
            area.set(b[0], b[1], b[0] + Math.max(content.getWidth(), bound.getWidth()),
                    b[1] + Math.max(content.getHeight(), bound.getHeight()));
            // A list's children are its rows, not one scrolled content view, so its area falls
            // back to the list's own bounds on screen.
            if (bound instanceof AbsListView) {
                bound.getLocationInWindow(b);
                area.set(b[0], b[1], b[0] + bound.getWidth(), b[1] + bound.getHeight());
            }
        } else {
            area.set(b[0], b[1], b[0] + bound.getWidth(), b[1] + bound.getHeight());
        }
        // The view's rectangle in window coordinates must lie wholly within the area; sharing an
        // edge still counts as inside.
        Rect r = new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
        assertTrue(name + " at " + r + " lies outside " + area, area.contains(r));
    }

    /** The row's view of a column spans the same x-range as the header's view that names it. */
    public static void under(View header, View cell) {
        CashierSession.idle();
        int[] h = new int[2];
        int[] c = new int[2];
        header.getLocationInWindow(h);
        cell.getLocationInWindow(c);
        // Compares start-end strings so a failure shows both ranges, e.g. 100-220 against 100-200;
        // header must be a TextView for the message cast.
        assertEquals("under " + ((TextView) header).getText(), h[0] + "-" + (h[0] + header.getWidth()), c[0] + "-" + (c[0] + cell.getWidth()));
    }

    /** The screen has an opaque background: what lies beneath does not show through. */
    public static void opaque(View screen) {
        // A missing background fails as well, and the opacity must be exactly OPAQUE, so a
        // translucent colour fails.
        assertTrue(screen + " lets the screen beneath show through",
                screen.getBackground() != null && screen.getBackground().getOpacity() == PixelFormat.OPAQUE);
    }

    /** The content of the popup window shown last (the payment panel, the 更多 keys). */
    public static View popup() {
        CashierSession.idle();
        // The popup window last shown in Robolectric's shadow of the application, whichever screen
        // opened it.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Writes a PNG of the view's window to target/screens/NAME.png. */
    public static File png(View anyView, String name) {
        CashierSession.idle();
        View root = anyView.getRootView();
        // Width and height are at least 1, because a zero-sized bitmap cannot be created for a
        // view that has not been laid out.
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // The path is relative to the working directory, and a later screen with the same name
        // overwrites the file.
        File out = new File("target/screens", name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }
}
