/*
 * Lets the user choose the message prompt sound from a list and hear each sound as it is tapped.
 * onCreate builds a SoundPool from Constants.voiceResIds, fills the list from the sound_name and
 * sound_id resource arrays, then reads the incoming selection. A tap plays the sound whose
 * SoundPool key is the row position plus one, stores that row's sound_id value in selectedVoice
 * and redraws the list so the check mark moves. The complete button persists selectedVoice and
 * returns it to the caller as "extra_voice" with RESULT_OK. The back button leaves without setting
 * a result.
 */
package com.sellelor.uc.activity.settings;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.log.LogUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MsgNoticePromptActivity extends BaseActivity2 implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private Context context;

    List<Voice> voices;

    SoundPool soundPool;
    /**
     * Maps keys 1, 2, 3… to the ids SoundPool returns from load; playSound looks sounds up by
     * these keys.
     */
    SparseIntArray soundIds;

    int[] voiceIds;

    TextView titleText;
    ImageView backButton;
    Button completeButton;
    ListView listView;
    private LayoutInflater inflater;
    private VoiceAdapter adapter;

    ImageView selectedIcon;

    /**
     * Holds a value from the sound_id array, not a list position; getView compares it with each
     * row's voiceId to place the check mark.
     */
    int selectedVoice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_voice_list);
        context = this;

        initViews();

        // initList must come before loadSelectedVoice, because the default selection reads
        // voiceIds[0], which initList assigns.
        initSoundPool();
        initList();
        loadSelectedVoice();
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.common_title_tv);
        backButton = (ImageView) findViewById(R.id.common_back_btn);
        backButton.setVisibility(View.VISIBLE);
        
        completeButton = (Button) findViewById(R.id.common_complete_btn);
        completeButton.setVisibility(View.VISIBLE);
        
        listView = (ListView) findViewById(R.id.list);
        selectedIcon = (ImageView)findViewById(R.id.common_prompt_sel);

        titleText.setText(R.string.setting_base_notice_message_prompt);


        backButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        completeButton.setOnClickListener(this);
    }

    private void loadSelectedVoice() {
        // If the caller sends no "extra_voice", the first sound_id entry is selected.
        selectedVoice = getIntent().getIntExtra("extra_voice", voiceIds[0]);

    }

    private void initList() {
        String[] names = getResources().getStringArray(R.array.sound_name);
        voiceIds = context.getResources().getIntArray(R.array.sound_id);
        voices = new ArrayList<Voice>();

        // The loop count comes from sound_name, so sound_id needs at least as many entries or
        // indexing voiceIds throws.
        for (int i = 0, num = names.length; i < num; i++) {
            Voice voice = new Voice();
            voice.voiceId = voiceIds[i];
            voice.name = names[i];
            voices.add(voice);
        }
        if (voices != null) {
            adapter = new VoiceAdapter(context, voices);
            listView.setAdapter(adapter);
        }

        listView.setOnItemClickListener(this);
        backButton.setOnClickListener(this);
    }

    // Loaded sounds are keyed from 1 in the order of Constants.voiceResIds
    private void initSoundPool() {
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        soundIds = new SparseIntArray();
        int id = 1;
        int[] voiceResIds = Constants.voiceResIds;
        for (int voiceResId: voiceResIds) {
            // For example, the third resource id is loaded and its SoundPool id is stored under
            // key 3.
            soundIds.put(id, soundPool.load(this, voiceResId, 1));
            id++;
        }
    }

    private void playSound(int voiceId, int length) {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        float streamVolumeCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        float streamVolumeMax = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Plays at the user's current music-stream level as a ratio, e.g. level 5 of maximum 15
        // gives 0.333 for both channels.
        float volume = streamVolumeCurrent / streamVolumeMax;
        // A loop value of 0 plays the sound once; a key that is not in soundIds gives
        // SparseIntArray's default of 0.
        soundPool.play(soundIds.get(voiceId), volume, volume, 1, length, 1f);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back_btn:
                // No setResult is called, so the caller receives a non-OK result and keeps its old
                // selection.
                onBackPressed();
                break;
            case R.id.common_complete_btn:
                saveAndFinish();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        LogUtil.info("MsgNoticePromptActivity", "onDestroy");
        // Releasing the pool frees the loaded sounds; the fields are then cleared so the activity
        // holds no references after destruction.
        if (soundPool != null) {
            soundPool.release();
        }
        soundPool = null;
        soundIds = null;
        listView = null;
        context = null;
        super.onDestroy();
    }
    
    public void saveAndFinish() {
        // The same value is both saved to the settings store and returned to the caller, so the
        // options screen can update without reading the store again.
        DaoFactory.getSettings().setMsgSound(selectedVoice);
        setResult(RESULT_OK, new Intent().putExtra("extra_voice", selectedVoice));
        finish();
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        LogUtil.debug("MsgNoticePromptActivity", "onItemClick->view.id = %d, position = %d, id = %d",
            view.getId(), position, id);

        // Row position 0 plays key 1, the first entry of Constants.voiceResIds, so the list order
        // must match that array's order.
        playSound(position + 1, 0);

        selectedVoice = voiceIds[position];
        LogUtil.debug("MsgNoticePromptActivity", "--selectedVoiceInt= %s", selectedVoice);

        // Redrawing reruns getView for the visible rows, which moves the check mark to the row
        // whose voiceId equals the new selectedVoice.
        adapter.notifyDataSetChanged();
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }


    public class VoiceAdapter extends BaseAdapter {
        private List<Voice> voices;
        private boolean hideChecks = false;

        public VoiceAdapter(Context context, List<Voice> voices) {
            // Assigns the activity's inflater field, which getView uses to create new rows.
            inflater = LayoutInflater.from(context);
            this.voices = voices;
            hideChecks = false;
        }

        public int getCount() {
            return voices.size();
        }

        public Object getItem(int position) {
            return voices.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public boolean areAllItemsEnabled() {
            return false;
        }

        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LogUtil.debug("MsgNoticePromptActivity", "getView->position = %d", position);
            ViewHolder holder;
            // Recycled rows keep their ViewHolder in the tag, so findViewById runs only when a row
            // is first inflated.
            LinearLayout rowView = (LinearLayout) convertView;

            if (rowView == null) {

                holder = new ViewHolder();

                rowView = (LinearLayout) inflater.inflate(R.layout.setting_notice_message_prompt,
                    null);
                holder.nameText = (TextView) rowView.findViewById(R.id.settings_sound_name_tv);
                holder.checkIcon = (ImageView) rowView.findViewById(R.id.settings_sound_check_btn);
                rowView.setTag(holder);
            } else {
                holder = (ViewHolder) rowView.getTag();
            }

            Voice voice = voices.get(position);
            holder.nameText.setText(voice.name);

            // With hideChecks false, exactly the rows whose voiceId equals selectedVoice show the
            // check icon.
            if (hideChecks) {
                holder.checkIcon.setVisibility(View.GONE);
            } else {
                if (selectedVoice == voice.voiceId) {
                    holder.checkIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.checkIcon.setVisibility(View.GONE);
                }
            }
            return rowView;
        }

        public class ViewHolder {
            TextView nameText;
            ImageView checkIcon;
        }

    }

    public class Voice implements Serializable {
        private static final long serialVersionUID = 6174546517729742347L;
        public int voiceId;
        public String name;

    }
}
