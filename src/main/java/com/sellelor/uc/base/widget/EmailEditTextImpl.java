package com.sellelor.uc.base.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;

import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.biz.contact.ExternalContact;

import java.util.ArrayList;
import java.util.List;

/**
 * The e-mail addresses of external attendees, typed one after another and ended by three spaces. Each ended
 * address stands out as a chip; a backspace after a chip selects it, and the next one makes it text again or,
 * in last-span delete mode, removes it whole.
 */
public class EmailEditTextImpl extends EmailEditText {

    /** Ends an address. */
    private static final String SEPARATOR = "   ";

    /** The partType of an attendee known by e-mail address. */
    private static final byte TYPE_EMAIL = 2;

    private static final int CHIP_COLOR = 0x332D7BE5;
    private static final int SELECTED_CHIP_COLOR = 0x882D7BE5;

    private boolean lastSpanDeleteMode;
    private boolean selectedSpan;

    public EmailEditTextImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean getLastSpanDeleteMode() {
        return lastSpanDeleteMode;
    }

    public void setLastSpanDeleteMode(boolean lastSpanDeleteMode) {
        this.lastSpanDeleteMode = lastSpanDeleteMode;
    }

    public boolean hasSelectedSpan() {
        return selectedSpan;
    }

    /** Removes the last address with what is left of its separator. */
    public void deleteLastSpan() {
        lastSpanDeleteMode = false;
        String text = getText().toString().replaceAll(" +$", "");
        int end = text.lastIndexOf(SEPARATOR);
        setText(end < 0 ? "" : text.substring(0, end + SEPARATOR.length()));
        setSelection(length());
        updateSpans(false, false);
    }

    public void setExternalContactList(List<? extends ExternalContact> contacts) {
        StringBuilder sb = new StringBuilder();
        if (contacts != null) {
            for (ExternalContact contact : contacts) sb.append(contact.getUserName()).append(SEPARATOR);
        }
        setText(sb.toString());
        setSelection(length());
        updateSpans(false, false);
    }

    /** Every valid e-mail address of the field, ended or not. */
    public List<ExternalContact> getAllExternalContactList() {
        List<ExternalContact> contacts = new ArrayList<>();
        for (String entry : getText().toString().split(SEPARATOR)) {
            String address = entry.trim();
            if (CollectionUtil.isEmail(address)) contacts.add(new ExternalContact(TYPE_EMAIL, address));
        }
        return contacts;
    }

    /**
     * Marks each ended address as a chip. With selectLast the last chip is selected, unless it was selected
     * already (editable), in which case it becomes plain text again. Answers false when the unended text at the
     * end is not an e-mail address.
     */
    public boolean updateSpans(boolean selectLast, boolean editable) {
        Editable text = getText();
        for (BackgroundColorSpan span : text.getSpans(0, text.length(), BackgroundColorSpan.class)) text.removeSpan(span);
        String value = text.toString();
        List<int[]> chips = new ArrayList<>();
        int start = 0;
        for (int end = value.indexOf(SEPARATOR); end >= 0; end = value.indexOf(SEPARATOR, start)) {
            if (end > start) chips.add(new int[]{start, end});
            start = end + SEPARATOR.length();
        }
        String tail = value.substring(Math.min(start, value.length())).trim();
        selectedSpan = selectLast && !editable && !chips.isEmpty();
        if (selectLast && editable && !chips.isEmpty()) chips.remove(chips.size() - 1);
        for (int i = 0; i < chips.size(); i++) {
            boolean selected = selectedSpan && i == chips.size() - 1;
            text.setSpan(new BackgroundColorSpan(selected ? SELECTED_CHIP_COLOR : CHIP_COLOR), chips.get(i)[0], chips.get(i)[1],
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (contactsChangeListener != null) contactsChangeListener.onContactsCountChanged(getAllExternalContactList().size());
        return tail.isEmpty() || CollectionUtil.isEmail(tail);
    }
}
