/*
 * Lets the user type external contacts into a span-based input and writes the edited list back to
 * SelectedDataStore. The input is seeded with the ExternalContact entries already in the store's
 * selected list. onCreate reads the intent, wires the views, then hands the seeded list to the
 * input. The input reports count changes through onContactsCountChanged, which sets the title text
 * and whether the complete button is enabled. The editor "done" action and the backspace callback
 * tell the input when to rebuild spans or delete the last one. A run of three trailing spaces
 * marks the end of a finished span.
 */
package com.sellelor.uc.activity.select;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.widget.EmailEditText;
import com.sellelor.uc.base.widget.EmailEditTextImpl;
import com.sellelor.uc.biz.contact.ExternalContact;

import java.util.ArrayList;
import java.util.List;

public class ExternalContactsActivity extends BaseActivity2 implements View.OnClickListener,
        TextView.OnEditorActionListener, EmailEditText.ContactsChangeListener, EmailEditText.KeyEventListener
{
	public Context context;
	private ImageView backButton;
	private TextView titleView;
	private EmailEditTextImpl inputView;
	private Button completeButton;
	/**
	 * External contacts already selected when the screen opened. submit removes exactly these from
	 * the store before adding the edited list, so this list must keep the starting set.
	 */
	private List<ExternalContact> externalContacts = new ArrayList<ExternalContact>(0);

	private SelectFromWhere selectFrom;
	private int memberCountLimit;
	/**
	 * Count taken from "extra_data"; getSelectedCount adds it to the store's count for the
	 * member-limit check.
	 */
	private int initialCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.debug("ExternalContactsActivity", "onCreate");

		setContentView(R.layout.add_external_contacts);
		context = this;
		readIntent();
		initViews();
		setupInput();
	}

	private void readIntent() {
		selectFrom = (SelectFromWhere) getIntent().getSerializableExtra("extra_select_from");
		// Defaults to 0 when absent; it is only consulted in submit when selectFrom is a
		// SelectFromAddConfPart.
		memberCountLimit = getIntent().getIntExtra("extra_member_count_limit", 0);
		initialCount = getIntent().getIntExtra("extra_data", 0);
		// Must run before setupInput, which passes externalContacts to the input view.
		loadSelectedContacts();
	}

	private void loadSelectedContacts() {
		List<Object> selected = SelectedDataStore.getInstance().getSelectedContacts();
		if (CollectionUtil.isEmpty(selected)) {
			return;
		}

		for (Object contact : selected) {
			if (contact instanceof ExternalContact) {
				ExternalContact external = (ExternalContact) contact;
				externalContacts.add(external);
			}
		}
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.common_back_btn);
		titleView = (TextView) findViewById(R.id.common_title_tv);
		inputView = (EmailEditTextImpl) findViewById(R.id.input_et);
		completeButton = (Button) findViewById(R.id.common_complete_btn);

		completeButton.setText(R.string.add_external_contact_text);
		completeButton.setVisibility(View.VISIBLE);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		completeButton.setOnClickListener(this);

		inputView.setOnEditorActionListener(this);
		inputView.setOnKeyEventListener(this);
		inputView.setExternalsUpdateListener(this);

		inputView.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
				// Once a backspace has put the input into last-span delete mode, the next text
				// change removes the whole last span instead of one character.
				if (inputView.getLastSpanDeleteMode()) {
					inputView.deleteLastSpan();
				}
			}
		});
	}

	private void setupInput() {
		inputView.setExternalContactList(externalContacts);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// The title and button start from the preloaded count; later updates arrive through
		// onContactsCountChanged.
		showContactCount(externalContacts.size());
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.common_back_btn) {
			onBackPressed();
		} else if (id == R.id.common_complete_btn) {
			submit();
		}
	}

	private void submit() {
		List<ExternalContact> list = inputView.getAllExternalContactList();

		// Only SelectFromAddConfPart is limited. Example: 8 already selected, 3 in the input and a
		// limit of 10 gives 11 > 10, so the dialog shows and the screen stays open.
		if ((selectFrom instanceof SelectFromAddConfPart) && (getSelectedCount() + list.size() > memberCountLimit)) {
			DialogUtil2.showCustomDialog(null,
					String.format(getString(R.string.uc_conf_contact_member_limit_count_msg), memberCountLimit),
					getString(R.string.call_iknow_text), null, this, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}, null, false);

		} else {
			// Removing the starting entries first means contacts the user deleted from the input
			// leave the store. Every current entry is then both added as a selected contact and
			// added as an object.
			for (ExternalContact external : externalContacts) {
				SelectedDataStore.getInstance().removeObject(external);
			}
			for (ExternalContact external : list) {
				SelectedDataStore.getInstance().addSelectedContact(external);
				SelectedDataStore.getInstance().addObject(external);
			}
			finish();
		}
	}

	protected int getSelectedCount() {
		List<Object> selected = SelectedDataStore.getInstance().getSelectedContacts();
		// Starts from the store's total, drops each ExternalContact so the ones being edited are
		// not counted twice, then adds initialCount. Example: total 10 with 2 external and
		// initialCount 3 gives 11.
		int count = SelectedDataStore.countSelected((int[]) null);
		for (Object object : selected) {
			if (object instanceof ExternalContact) {
				count--;
			}
		}
		return count + initialCount;
	}

	@Override
	protected void onDestroy() {
		LogUtil.debug("ExternalContactsActivity", "onDestroy");
		context = null;
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onContactsCountChanged(int count) {
		String input = inputView.getText().toString().trim();
		// Input that is blank after trimming counts as 0 whatever the input reported, which
		// disables the complete button.
		if (TextUtils.isEmpty(input)) {
			showContactCount(0);
		} else {
			showContactCount(count);
		}
	}

	public void showContactCount(int count) {
		// Zero or a negative count disables completion and shows the plain title without a number.
		if (count > 0) {
			completeButton.setEnabled(true);
			titleView.setText(String.format(getString(R.string.external_contact_count), count));
		} else {
			completeButton.setEnabled(false);
			titleView.setText(R.string.external_contact);
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		LogUtil.debug("ExternalContactsActivity", "onEditorAction -> view.id = %d, actionId = %d", v.getId(), actionId);
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			String txt = inputView.getText().toString();
			int length = txt.length();
			// Empty text returns false so the default editor action still runs. Text shorter than
			// 3 characters is consumed without any change.
			if (length == 0)
				return false;
			if (length < 3)
				return true;

			boolean lastSpanDeleteMode = inputView.getLastSpanDeleteMode();
			if (lastSpanDeleteMode) {
				inputView.setLastSpanDeleteMode(false);
			}

			// If the spans cannot be rebuilt, the action is not consumed and no separator is
			// appended.
			if (!inputView.updateSpans(false, lastSpanDeleteMode)) {
				return false;
			}

			// Length is at least 3 here. The separator is appended only when the text does not
			// already end with three spaces.
			String s = txt.substring(length - 3, length);
			if ("   ".equals(s))
				return true;
			inputView.append("   ");
		}
		return true;
	}

	@Override
	public void onBackspace() {
		String txt = inputView.getText().toString();
		if (!TextUtils.isEmpty(txt)) {
			int length = txt.length();
			if (length >= 3) {
				String s = txt.substring(length - 3, length);
				// Trailing separator after real content: enter last-span delete mode so
				// afterTextChanged removes the whole span. Otherwise rebuild the spans, passing
				// whether a span is currently selected.
				if ("   ".equals(s) && !txt.equals(s)) {
					inputView.setLastSpanDeleteMode(true);
					inputView.updateSpans(false, false);
				} else {
					boolean editable = inputView.hasSelectedSpan();
					inputView.updateSpans(true, editable);
				}
			} else {
				// Text shorter than 3 characters cannot end with a separator, so the spans are
				// only rebuilt.
				inputView.updateSpans(true, false);
			}
		}
	}
}
