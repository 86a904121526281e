/*
 * Tag-based selection screen. It loads every tag in the background, lists the tags on the left,
 * and shows one lazily created fragment per tag in a container. Fragments record picks in
 * SelectedDataStore's tag map and call contacterProvider on each change. The provider serializes
 * the picked values to JSON and starts a SelectLoadTask. That task's result returns through
 * onFinish and onQueryResult into the store's contacter list, then the count label and confirm
 * button are refreshed. Confirm hands the store's selection to the SelectFromWhere from the
 * intent, asking first when more than 30 are newly selected. Search results come back through
 * onNewIntent and are added to the matching tag.
 */
package com.sellelor.uc.activity.select;

import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.activity.search.SearchFromOrgInTag;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.IntentUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.Department;
import com.sellelor.uc.biz.contact.HighLevelTag;
import com.sellelor.uc.contact.request.ContacterRequester;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HighLevelActivity extends BaseActivity2 implements View.OnClickListener, OnFinishListener {
	
	/**
	 * Most recent contact query. The provider cancels it and dismisses its loading dialog before
	 * starting the next one.
	 */
	private SelectLoadTask searchTask;
	private ListView listView;
	private TextView selectedCountView;
	private TextView confirmView;
    private View selectedRow;
    private View searchBar;
    private LinearLayout hiddenBar;

	private int filterType;
	private int memberCountLimit;
	private SelectFromWhere selectFrom;

	/**
	 * Index into both tags and fragments for the tag being shown; it starts at 0, so the first tag
	 * appears once tags load.
	 */
	private int selectedIndex;
	/**
	 * One slot per tag, allocated when tags load; a slot stays null until its tag is first shown.
	 */
	private BaseSelectFragment[] fragments;
	private TagAdapter tagAdapter;
	/**
	 * Default-selected user IDs from selectFrom, used by the count helpers and passed on to
	 * SelectedListActivity.
	 */
	private int[] selectedUserIds;

	public static interface HighLevelRefreshListener{
		public List<Contacter> onSelectionChanged();
	}
	private HighLevelRefreshListener contacterProvider;
	private List<HighLevelTag> tags;

    @Override
    public void onFinish(Object result) {
        // Result delivered by the SelectLoadTask started in contacterProvider.
        onQueryResult((ReturnMessage2) result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.high_level);
        
        initViews();
        // initViews must come first: readIntent starts the tag query whose result uses listView.
        // contacterProvider also reads selectFrom, but only when it is called later.
        readIntent();
    }
    
    private void initViews(){
        // back button
        ImageView back = (ImageView) findViewById(R.id.common_back_btn);
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        
        ImageView helpBtn = (ImageView) findViewById(R.id.common_more_btn);
        helpBtn.setImageResource(R.drawable.uc_high_level_help_icon);
        helpBtn.setVisibility(View.VISIBLE);
        helpBtn.setOnClickListener(this);

        // title text
        TextView title = (TextView) findViewById(R.id.common_title_tv);
        title.setText(getString(R.string.uc_high_level));
        
        EditText searchInput = (EditText) findViewById(R.id.common_search_btn);
        searchInput.setHint(R.string.uc_high_level_search_hint);
        searchInput.setOnClickListener(this);
        
        listView = (ListView) findViewById(R.id.listview);
        
        selectedRow = findViewById(R.id.selected_rl);
        selectedRow.setOnClickListener(this);
        selectedCountView = (TextView) findViewById(R.id.selected_contact_btn);
        selectedCountView.setOnClickListener(this);
        confirmView = (TextView) findViewById(R.id.confirm_btn);
        confirmView.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the tag already shown does nothing. A different tag redraws the
                // highlight and swaps the visible fragment.
                if(position != selectedIndex){
                	selectedIndex = position;
                	tagAdapter.notifyDataSetChanged();
                	showCurrentFragment();
                }
            }
        });
        
        searchBar = findViewById(R.id.search_bar);
        searchBar.setOnClickListener(this);
        hiddenBar = (LinearLayout) searchBar.findViewById(R.id.hidden_bar);
        
        contacterProvider = new HighLevelRefreshListener() {
			@Override
			public List<Contacter> onSelectionChanged() {
        		// A null result means no tag has any value picked. In that case the store's title
        		// and contacter list are cleared instead of querying.
        		String tagSelected = serializeSelectedTags();
        		if(searchTask != null){
        			searchTask.cancel(true);
        			if(searchTask.loadingDialog != null){
        				searchTask.loadingDialog.dismiss();
        			}
        		}
        		if(tagSelected != null){
        	        searchTask = new SelectLoadTask(HighLevelActivity.this, HighLevelActivity.this, selectFrom); 
            		searchTask.executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR, tagSelected);
        		}else{
        			SelectedDataStore.getInstance().setTitle(null);
        			SelectedDataStore.getInstance().setContacterList(null);
        			refreshSelectedCount();
        		}
				return null;
			}
		};
    }
    
    private void readIntent(){
    	Intent intent = getIntent();
    	filterType = intent.getIntExtra("extra_filter_type", 0);
    	memberCountLimit = intent.getIntExtra("extra_member_count_limit",0);
    	selectFrom = (SelectFromWhere) intent.getSerializableExtra("extra_select_from");
    	// The intent must carry "extra_select_from". loadExtraData runs before
    	// getDefaultSelectedUserIds so the defaults come from this intent.
    	selectFrom.loadExtraData(intent);
    	selectedUserIds = selectFrom.getDefaultSelectedUserIds();
    	
    	new TagQueryTask().executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR);
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    	// Ignored until tags have loaded. A Department goes to the tag coded "tag_u_g_department";
    	// a tag Value carries its own tag.
    	if(intent != null && tags != null){
    		Serializable object = intent.getSerializableExtra("extra_data");
        	if(object instanceof Department){
    			for(HighLevelTag tag: tags){
    				if("tag_u_g_department".equals(tag.code)){
    					addSelectedItem(tag, object);
    					break;
    				}
    			}
    		}else if(object instanceof HighLevelTag.Value){
    			addSelectedItem(((HighLevelTag.Value) object).tag, object);
    		}
    	}
    }
    
    private void addSelectedItem(HighLevelTag tag, Object object){
    	List<Object> tagSelected = SelectedDataStore.getInstance().getTagObjects(tag);
		// Duplicates are skipped. The fragment is refreshed only when this tag is the one shown
		// and its fragment exists. Adding here does not itself start a new contact query.
		if(!tagSelected.contains(object)){
			tagSelected.add(object);
			if(tag.equals(tags.get(selectedIndex)) && fragments[selectedIndex] != null){
				fragments[selectedIndex].refresh();
			}
		}
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	refreshSelectedCount();
        hiddenBar.setVisibility(View.VISIBLE);
    }
    
    /**
     * Builds one JSON object per tag that has values, holding its tag_id and a tag_value array.
     * Example: a tag holding departments with deptId 12 and 40 yields tag_value [12, 40].
     */
    public static String serializeSelectedTags(){
    	JSONArray tagList = new JSONArray();
    	for(Entry<HighLevelTag, List<Object>> entry : SelectedDataStore.getInstance().getTagMap().entrySet()){
    		List<Object> values = entry.getValue();
    		// Tags with null or empty lists are left out. Any value that is not a Department is
    		// cast to HighLevelTag.Value.
    		if(values != null && !values.isEmpty()){
    			JSONObject tagItem = new JSONObject();
    			try {
    				tagItem.put("tag_id", entry.getKey().tagId);
    				JSONArray tagValues = new JSONArray();
    				for(Object value: values){
    					if(value instanceof Department){
    						tagValues.put(((Department) value).deptId);
    					}else{
    						tagValues.put(((HighLevelTag.Value)value).valueId);
    					}
    				}
    				tagItem.put("tag_value", tagValues);
    			} catch (JSONException e) {
    				e.printStackTrace();
    			}
    			// The item is still added when a JSONException is caught, so it may be incomplete.
    			tagList.put(tagItem);
    		}
    	}
    	
    	// Returns null rather than an empty array, which the provider treats as "clear the
    	// result".
    	if(tagList.length() > 0){
    		return tagList.toString();
    	}else{
    		return null;
    	}
    }

    /**
     * 查询结果回调，主线程运行
     */
    public void onQueryResult(ReturnMessage2 msg2) {
    	// On success the body is cast to a contact list and stored. On failure a toast shows and
    	// the previously stored list is kept.
    	if(msg2.isSuccess()){
    		SelectedDataStore.getInstance().setContacterList((List<Contacter>) msg2.body);
    		refreshSelectedCount();
    	}else{
    		DialogUtil2.showToast(getString(R.string.common_query_fail), false);
    	}
    }
    
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.common_back_btn)
        {
        	onBackPressed();
        }
        else if(id == R.id.selected_contact_btn
        		|| id == R.id.selected_rl)
        {
        	Intent intent = new Intent(this, SelectedListActivity.class);
        	intent.putExtra("extra_select_from", selectFrom);
        	intent.putExtra("extra_member_count_limit", memberCountLimit);
        	intent.putExtra("extra_userid_list", selectedUserIds);
        	startActivity(intent);
    		overridePendingTransition(R.anim.push_bottom_in, 0);
        }
        else if(id == R.id.confirm_btn){

        	// Only newly picked people count toward the threshold: defaults and pending contacters
        	// are subtracted. Example: 40 selected, 5 defaults and 3 pending gives 32 > 30, so the
        	// confirm dialog appears.
        	int selectedCount = SelectedDataStore.countSelected(selectedUserIds);
        	if(selectedUserIds != null){
        		selectedCount -= selectedUserIds.length;
        	}
        	if(SelectedDataStore.getInstance().getPendingContacters() != null)
        	{
        		selectedCount -= SelectedDataStore.getInstance().getPendingContacters().size();
        	}
            if (selectedCount > 30)
            {
                // 超过最大选人数，弹窗提示
                DialogUtil2.showCustomDialog(getString(R.string.common_prompt_dialog_title), 
                		String.format(getString(R.string.uc_contact_confirm_member_count_msg), selectedCount), 
                		getString(R.string.common_confirm_btn_title), getString(R.string.common_cancel_btn_title), this, 
                		new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								ArrayList<Object> selected = SelectedDataStore.getInstance().getSelectedContacts();
							    // The dialog's confirm path applies the selection if there are
							    // selected objects, a title or phone contacters. Unlike the branch
							    // below, it does not check the subtitle.
							    if (!CollectionUtil.isEmpty(selected) || !TextUtils.isEmpty(SelectedDataStore.getInstance().getTitle()) 
							    		|| !SelectedDataStore.getInstance().getPhoneContacters().isEmpty())
							    {
							    	selectFrom.applySelection(HighLevelActivity.this, selected);
							    }  
						}
						}, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}, true);
            }
            else{
            	ArrayList<Object> selected = SelectedDataStore.getInstance().getSelectedContacts();
	            if (!CollectionUtil.isEmpty(selected) || !TextUtils.isEmpty(SelectedDataStore.getInstance().getTitle())
						|| !TextUtils.isEmpty(SelectedDataStore.getInstance().getSubtitle())
						|| !SelectedDataStore.getInstance().getPhoneContacters().isEmpty())
				{
					selectFrom.applySelection(this, selected);
				}
            }
        }
        else if(id == R.id.search_bar || id == R.id.common_search_btn){
        	// The hidden bar is hidden while search is open; onResume makes it visible again.
        	hiddenBar.setVisibility(View.GONE);
            IntentUtil2.startSearchActivity(this, new SearchFromOrgInTag(tags).setSelectSource(selectFrom));
        }
        else if(id == R.id.common_more_btn){
            DialogUtil2.showHighLevelHelp(this);
        }
	}
	
	private void showCurrentFragment(){
		// Created once per tag. The department tag gets DepartmentTagFragment with the filter
		// type; other tags get HighLevelTagFragment with the tag's values. Each one gets the
		// provider, its tagId as mode, and the store's selected list for its tag.
		if(fragments[selectedIndex] == null){
			Bundle args = new Bundle();
			if("tag_u_g_department".equals(tags.get(selectedIndex).code)){
				fragments[selectedIndex] = new DepartmentTagFragment();
				args.putInt("extra_filter_type", filterType);
			}else{
				fragments[selectedIndex] = new HighLevelTagFragment();
				args.putSerializable("extra_data", (Serializable) tags.get(selectedIndex).values);
			}
			fragments[selectedIndex].setArguments(args);
			HighLevelTag tag = tags.get(selectedIndex);
			fragments[selectedIndex].setListener(contacterProvider).setMode(tag.tagId);
			fragments[selectedIndex].setSelected(SelectedDataStore.getInstance().getTagObjects(tag));
		}
		
		// Every show hides every other created fragment. The first show adds this one; later shows
		// show it.
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		for(int i = 0; i < fragments.length; i++){
			if((i != selectedIndex) && (fragments[i] != null)){
				transaction.hide(fragments[i]);
			}
		}
		if(!fragments[selectedIndex].isAdded()){
			transaction.add(R.id.container, fragments[selectedIndex], "").commit();
		}else{
			transaction.show(fragments[selectedIndex]).commit();
		}
	}

    private String getMemberLimitSuffix()
    {
        // Integer.MAX_VALUE means no limit, so the label reads "12" instead of "12/50".
        if (memberCountLimit < Integer.MAX_VALUE)
        {
            return ("/" + memberCountLimit);
        }
        else
        {
            return "";
        }
    }
    
    private void refreshSelectedCount(){
    	int[] selectedUserIds = this.selectedUserIds;
    	int selectedCount = SelectedDataStore.countSelected(selectedUserIds);
    	int memberCount = SelectedDataStore.countMembers(selectedUserIds);
    	String subtitle = SelectedDataStore.getInstance().getSubtitle();
    	String title = SelectedDataStore.getInstance().getTitle();
        selectedCountView.setText(selectedCount + getMemberLimitSuffix());
    	// Enabled when more are selected than countMembers reports, when the title differs from
    	// the subtitle, or when only a subtitle is set. Otherwise the row, label and confirm are
    	// disabled and confirm is dimmed to 0.4.
    	if(selectedCount > memberCount || (title != null && !title.equals(subtitle))
    			|| (subtitle != null && title == null)){
        	selectedCountView.setEnabled(true);
        	confirmView.setEnabled(true);
        	confirmView.setAlpha(1.0f);
        	selectedRow.setEnabled(true);
    	}else{
        	selectedCountView.setEnabled(false);
        	confirmView.setEnabled(false);
        	confirmView.setAlpha(0.4f);
        	selectedRow.setEnabled(false);
    	}
    }

	class TagQueryTask extends AsyncTask<Void, Void, ReturnMessage2> {
    	
		@Override
		protected ReturnMessage2 doInBackground(Void... params) {
			return ContacterRequester.getInstance().requestAllTags();
		}
		
		@Override
		protected void onPostExecute(ReturnMessage2 result) {
			onTagsLoaded(result);
		}

		protected void onTagsLoaded(ReturnMessage2 msg2) {
	        if (msg2.isSuccess()) {
	        	// If the body is a null or empty list, no adapter or fragments are set up and
	        	// nothing is shown.
	        	tags = (List<HighLevelTag>)msg2.body;
	        	if(tags != null && !tags.isEmpty()){
	        		// The adapter and the fragment array must exist before showCurrentFragment,
	        		// which indexes both at selectedIndex.
	        		listView.setAdapter(tagAdapter = new TagAdapter());
	        		fragments = new BaseSelectFragment[tags.size()];
	        		showCurrentFragment();
	        	}
	        }
	        else{
	        	DialogUtil2.showToast(getString(R.string.common_query_fail), false);
	        }
	    }
	}
	
	class TagAdapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			// Returns zero rows until tags have loaded.
			return tags != null? tags.size(): 0;
		}

		@Override
		public Object getItem(int position) {
			// Items carry no object or id; the click handler uses only the position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TagItemHolder holder;
			if(convertView == null){
				holder = new TagItemHolder();
				convertView = getLayoutInflater().inflate(R.layout.high_level_tag_item, null);
				holder.divider = convertView.findViewById(R.id.line);
				holder.label = (TextView) convertView.findViewById(R.id.content);
				convertView.setTag(holder);
			}else{
				holder = (TagItemHolder) convertView.getTag();
			}
			
			HighLevelTag tag = tags.get(position);
			holder.label.setText(tag.name);
			// Rows are recycled, so every row is set both ways. The current tag gets a visible
			// divider and soft blue text; other rows get the divider hidden and the normal colour.
			if(selectedIndex == position){
				holder.divider.setVisibility(View.VISIBLE);
				holder.label.setTextColor(getResources().getColor(R.color.soft_blue));
			}else{
				holder.divider.setVisibility(View.GONE);
				holder.label.setTextColor(getResources().getColor(R.color.common_msg_content_color));
			}
			

			return convertView;
		}
		
		class TagItemHolder{
			View divider;
			TextView label;
		}
		
	}
}
