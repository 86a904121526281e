/*
 * Checks helpers that prepare text, dates and files for display. The tests cover four cases:
 * finding smileys past a delete character, highlighting a keyword in text whose case mapping
 * changes its length, the last second of the day, and opening a local file through a content URI.
 */
package com.sellelor.uc.base.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

/** The base helpers that text, dates and files shown to the user go through. */
@RunWith(RobolectricTestRunner.class)
public class BaseUtilTest {

    @Test
    public void smileysAreFoundInTextThatHoldsTheDeleteCharacter() {
        // The delete character before the smiley must not hide it: exactly one smiley is found.
        assertEquals(1, SmileyUtil.parseSmileys("ok\u007f :)").size());
    }

    @Test
    public void aKeywordAfterACapitalDottedIIsHighlightedWhereItStands() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        // In Java, lower-casing "İ" gives two chars, so a lower-cased copy of this text is one
        // char longer than the text; the assertions require the span to cover exactly "office" in
        // the original.
        TextHighlighter.highlight(view, "İzmir office", "office");
        Spanned text = (Spanned) view.getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals("office", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
    }

    @Test
    public void theDayEndsAt235959() {
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(DateUtil2.getTodayEndSeconds() * 1000L);
        // Fields are joined without padding, which still gives "23:59:59" since each is two
        // digits.
        assertEquals("23:59:59", end.get(Calendar.HOUR_OF_DAY) + ":" + end.get(Calendar.MINUTE) + ":" + end.get(Calendar.SECOND));
    }

    @Test
    public void aLocalFileIsHandedToTheViewerAsAContentUri() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), "notes.txt");
        Files.write(file.toPath(), "notes".getBytes("UTF-8"));
        // The viewer must get a content URI rather than a path to the app's private file.
        FileUtil.openFile(app, file.getAbsolutePath(), "text/plain");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("content", started.getData().getScheme());
    }
}
