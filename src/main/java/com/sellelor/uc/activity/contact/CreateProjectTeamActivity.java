/*
 * Builds a new project team from a typed name and a set of chosen contacts, then starts a
 * GroupChatTask with both. Contacts come back either through onActivityResult (a parcelable list)
 * or through onNewIntent (a serializable list). Both are merged into selectedContacters with a
 * contains check, and refreshMemberView then redraws the member summary and the complete button's
 * enabled state. A receiver registered in onCreate and unregistered in onDestroy removes members
 * named in a selectedItemDelete broadcast. The typed name is captured in onStop and written back
 * in onStart, so it is restored when the screen returns to the foreground.
 */
package com.sellelor.uc.activity.contact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.activity.msgmgr.GroupChatTask;
import com.sellelor.uc.activity.select.SelectContacterActivity;
import com.sellelor.uc.activity.select.SelectFromCreateProjectTeam;
import com.sellelor.uc.activity.select.SelectedDataStore;
import com.sellelor.uc.activity.select.SelectedListActivity;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.BroadcastUtil2;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.settings.UserInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class CreateProjectTeamActivity extends BaseActivity2 implements View.OnClickListener {
    private static final String logTag = CreateProjectTeamActivity.class.getSimpleName();

    private ImageView backButton;

    private TextView titleView;

    private LinearLayout projectNameLayout;

    private EditText projectNameEdit;

    private ImageView clearButton;

    private TextView completeButton;

    private ImageView addPersonImage;

    private TextView personTitleView;

    private TextView personListView;

    private TextView addPersonTitleView;

    private LinearLayout attenderLayout;

    private ImageView attenderImage;

    private TextView memberCountView;

    /**
     * Set to this in onCreate and cleared in onDestroy; the delete receiver checks it so that late
     * broadcasts are ignored after destruction.
     */
    public Context activity;

    /**
     * Created empty in initData, so the merge paths and the receiver can use it without null
     * checks; when the team is completed, the current user is inserted at index 0.
     */
    ArrayList<Contacter> selectedContacters;

    /**
     * Holds the trimmed name captured in onStop and on completion; onStart puts it back into the
     * edit field.
     */
    private String savedProjectName;
    
    /** 删除成员的广播接收者*/
    private BroadcastReceiver itemDeleteReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.info(logTag, "onCreate");
        setContentView(R.layout.create_new_project_team);
        this.activity = this;
        // initViews must run before refreshMemberView can be reached, because that method writes
        // into the bound views.
        initViews();
        initData();
        /* 注册删除成员广播接收者*/
        registerItemDeleteReceiver();
    }
    
    private void registerItemDeleteReceiver() {
        this.itemDeleteReceiver = new BroadcastReceiver() {
            
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtil.debug(logTag, "onReceive->receive broadcast, action = %s", intent.getAction());
                // activity is nulled in onDestroy, so a broadcast that arrives after destruction
                // only logs a warning.
                if (activity == null) {
                    LogUtil.warn(logTag, "onReceive->this activity has been destroyed");
                    return;
                }
                if ("com.sellelor.uc.action.selectedItemDelete".equals(intent.getAction())) {
                    Serializable seri = intent.getSerializableExtra("extra_deleted_item");
                    // A missing extra, or one that is not a Contacter, is ignored.
                    if (!(seri instanceof Contacter)) {
                        return;
                    }
                    Contacter contacter = (Contacter) seri;
                    // List.remove drops only the first element equal to the broadcast one; if
                    // nothing is equal, the list is unchanged but the view is still refreshed.
                    CreateProjectTeamActivity.this.selectedContacters.remove(contacter);
                    refreshMemberView();
                }
            }
        };
        
        // Registered only for the single delete action; this must stay paired with the unregister
        // in onDestroy.
        BroadcastUtil2.registerReceiver(itemDeleteReceiver, "com.sellelor.uc.action.selectedItemDelete");
    }

    /*
     * 处理传递过来的数据
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        List<Contacter> contacters = (List<Contacter>) intent.getSerializableExtra("extra_contacter_list");
        if ((contacters != null) && !contacters.isEmpty()) {
            // The contains check makes a repeated pick of the same contact harmless, so each
            // contact appears once.
            for (Contacter item : contacters) { // 去重复
                if (!selectedContacters.contains(item)) {
                    selectedContacters.add(item);
                }
            }
            refreshMemberView();
        } else {
            LogUtil.warn(logTag, "contacters is null — onNewIntent");
        }
    }

    private void initViews() {
        this.backButton = (ImageView) findViewById(R.id.common_back_btn);
        this.titleView = (TextView) findViewById(R.id.common_title_tv);
        this.projectNameLayout = (LinearLayout) findViewById(R.id.input_project_name_layout);
        this.projectNameEdit = (EditText) findViewById(R.id.project_name_et);
        this.clearButton = (ImageView) findViewById(R.id.common_clear_btn);
        this.completeButton = (TextView) findViewById(R.id.common_complete_btn);

        this.addPersonImage = (ImageView) findViewById(R.id.add_project_person_img);

        this.personTitleView = (TextView) findViewById(R.id.person_title_text);

        this.addPersonTitleView = (TextView) findViewById(R.id.add_conference_person_title);

        this.personListView = ((TextView) findViewById(R.id.person_list_text));

        this.memberCountView = (TextView) findViewById(R.id.conf_detail_member_count);

        this.attenderLayout = (LinearLayout) findViewById(R.id.attender_area);

        this.attenderImage = ((ImageView) findViewById(R.id.attender_img));

        this.backButton.setVisibility(View.VISIBLE);
        this.titleView.setText(R.string.project_team_new_create);

        this.backButton.setOnClickListener(this);
        this.completeButton.setOnClickListener(this);
        this.clearButton.setOnClickListener(this);
        this.addPersonImage.setOnClickListener(this);
        this.attenderLayout.setOnClickListener(this);
        this.attenderImage.setOnClickListener(this);
        setupProjectNameInput(projectNameEdit);
    }

    private void initData() {
        selectedContacters = new ArrayList<Contacter>(0);
    }

    @Override
    protected void onStart() {
        // setText fires the TextWatcher, which recomputes the complete button's state; the cursor
        // is then moved to the end of the restored name.
        if (savedProjectName != null) {
            projectNameEdit.setText(savedProjectName);
            Selection.setSelection(projectNameEdit.getText(), projectNameEdit.length());
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        savedProjectName = projectNameEdit.getText().toString().trim();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private void setupProjectNameInput(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            // Written in onTextChanged and read in afterTextChanged, which runs after it for the
            // same edit, so it holds the current text.
            String lastText = null;

            @Override
            public void afterTextChanged(Editable s) {
                // A blank name always disables the button; a non-blank name enables it only when
                // members exist. For example, "  " is disabled, and "Team" with no members is
                // disabled.
                if (StringUtils.isBlank(lastText)) {
                    completeButton.setEnabled(false);
                } else {
                    completeButton.setEnabled(!CollectionUtil.isEmpty(selectedContacters));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                    int before, int count) {
                lastText = String.valueOf(s);
                // The clear button is hidden only for truly empty text, so a name made only of
                // spaces can still be cleared.
                if (StringUtils.isEmpty(lastText)) {
                    clearButton.setVisibility(View.GONE);
                } else if (StringUtils.isBlank(lastText)) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });
        
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtil.info(logTag, "onEditorAction->v.id = %d, actionId = %d", v.getId(), actionId);
                // The keyboard's Done action goes straight to contact selection and consumes the
                // event; other actions return false and get default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    openContacterSelect();
                    return true;
                }
                return false;
            }
        });
        
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The background turns dark blue while the field has focus and white when it
                    // loses focus.
                    projectNameEdit.setBackgroundColor(getResources().getColor(R.color.base_bg_dark_blue));
                } else {
                    projectNameEdit.setBackgroundColor(getResources().getColor(R.color.base_bg_white));
                }
            }
        });
    }
    
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.common_back_btn) {
            onBackPressed();
        } else if (id == R.id.common_clear_btn) {
            projectNameEdit.setText("");
        } else if (id == R.id.common_complete_btn) {
            // The tracking call is made here because the early return skips the one at the end.
            if (selectedContacters.size() == 0) {
                Log.i(logTag, "memberlist size is 0");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            UserInfo localObj = SessionManager2.getInstance().getCurrentUser();
            // The current user is prepended only if the list does not already contain it, so a
            // second tap does not add it again.
            if (!selectedContacters.contains(localObj)) {
                selectedContacters.add(0, localObj);
            }

            Log.i(logTag, "Member context2: " + selectedContacters);
            savedProjectName = projectNameEdit.getText().toString().trim();
            // The member list, which now includes the current user, and the trimmed name are
            // passed as task arguments; the name is also kept in savedProjectName.
            new GroupChatTask(this, 0, 1, false).executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR,
                selectedContacters, savedProjectName, 1);
        } else if (id == R.id.add_project_person_img) {
            openContacterSelect(); // 选择联系人
        } else if (id == R.id.attender_area || id == R.id.attender_img) {
            openSelectedList();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 打开成员列表
     */
    private void openSelectedList() {
        // With no members there is nothing to list, so nothing is launched.
        if (CollectionUtil.isEmpty(selectedContacters)) {
            return;
        }
        
        Intent intent = new Intent(activity, SelectedListActivity.class);
        // Each member is copied into the SelectedDataStore singleton, both as an object and as a
        // selected contact, before the list screen starts.
        for (Contacter item : selectedContacters) {
            SelectedDataStore.getInstance().addObject(item);
            SelectedDataStore.getInstance().addSelectedContact(item);
        }
        intent.putExtra("extra_is_start_from_select", false);
        intent.putExtra("extra_actionbar_title", R.string.contact_selected);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, 0);
    }

    private void openContacterSelect() {
        Intent intent = new Intent(this, SelectContacterActivity.class);
        String projectName = projectNameEdit.getText().toString().trim();
        intent.putExtra("extra_group_name", projectName);
        intent.putExtra("extra_select_from", new SelectFromCreateProjectTeam(getClass(),
                projectName));

        // 回传之前已经选中的联系人信息
        if (!CollectionUtil.isEmpty(selectedContacters)) {
            // The ids of the already chosen contacts go into the intent as an int array under
            // extra_userid_list.
            List<Integer> userIdList = new ArrayList<Integer>();
            for (Contacter item : selectedContacters) {
                userIdList.add(item.userId);
            }
            if (!CollectionUtil.isEmpty(userIdList)) {
                intent.putExtra("extra_userid_list", toIntArray(userIdList));
            }
        }

        // onActivityResult checks neither the request code nor the result code; any returned data
        // that carries a contact list is merged.
        startActivityForResult(intent, 32);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    protected void onDestroy() {
        LogUtil.info(logTag, "onDestroy");
        BroadcastUtil2.unregisterReceiver(itemDeleteReceiver);
        // Nulling this field makes the receiver return early if a broadcast arrives before it is
        // unregistered.
        activity = null;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no data, the member list and the view are left untouched.
        if (data == null) {
            LogUtil.warn(logTag, "no data from activity result");
            return;
        }

        List contacters = data.getParcelableArrayListExtra("extra_contacter_list");
        if ((contacters != null) && (contacters.size() != 0)) {
            for (Contacter item : (List<Contacter>) contacters) { // 去重复
                if (!selectedContacters.contains(item)) {
                    selectedContacters.add(item);
                }
            }
            refreshMemberView();
            Log.i(logTag, "start fresh ContacterList");
            return;
        }
        LogUtil.warn(logTag, "contacters is null");
    }

    private void refreshMemberView() {
        StringBuilder personListString = new StringBuilder();
        int listSize = selectedContacters.size();
        // An empty list restores the owner-only title, hides the list and the count, and disables
        // the complete button.
        if (listSize <= 0) {
            addPersonTitleView.setVisibility(View.VISIBLE);
            personTitleView.setText(getString(R.string.ower));
            personListView.setVisibility(View.GONE);
            memberCountView.setVisibility(View.GONE);
            completeButton.setEnabled(false);
            return;
        }

        // Same enable rule as the text watcher: a name of only spaces counts as empty.
        if (TextUtils.isEmpty(projectNameEdit.getText().toString().trim())) {
            completeButton.setEnabled(false);
        } else {
            completeButton.setEnabled(true);
        }

        // Each realName is appended followed by "、", so two members A and B give "A、B、". Once i
        // reaches listSize, the views are filled and the method returns; the count for those two
        // shows 3.
        for (int i = 0;; ++i) {
            if (i >= listSize) {
                Log.i(logTag, "listPerson: " + personListString);
                personTitleView.setText(getString(R.string.ower_and));
                addPersonTitleView.setVisibility(View.GONE);
                personListView.setText(personListString);
                personListView.setVisibility(View.VISIBLE);
                memberCountView.setVisibility(View.VISIBLE);
                // the current user is counted in addition to the selected members
                memberCountView.setText(String.format(getString(R.string.chatoption_group_member_count),
                    selectedContacters.size() + 1));
                return;
            }
            personListString.append(selectedContacters.get(i).realName + "、");
        }
    }

    @Override
    public void onBackPressed() {
        // Both the back button and the system back key go through goBack, which calls the
        // superclass's onBackPressed.
        goBack();
    }

    private void goBack() {
        super.onBackPressed();
    }

    /**
     * Each Integer is unboxed into the array, so a null element would throw a
     * NullPointerException.
     */
    private int[] toIntArray(List<Integer> list) {
        int[] intType = new int[list.size()];
        for (int i = 0; i < list.size(); ++i) {
            intType[i] = (list.get(i));
        }
        return intType;
    }
}
