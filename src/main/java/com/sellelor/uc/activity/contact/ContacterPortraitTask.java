/*
 * Loads one contacter, from the local store or else from the server, and binds its avatar (and
 * optionally its name) to the given views. The constructor tags the image view with the requested
 * id, and onPreExecute shows a default portrait. The result is drawn only if the view's tag still
 * equals the loaded user's id, so a view reused for another contacter in the meantime keeps its
 * newer content.
 */
package com.sellelor.uc.activity.contact;

import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.util.AvatarUtil;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.ContacterManager;

import java.util.List;

public class ContacterPortraitTask extends AsyncTask<Object, Void, Contacter> {
	private static final String TAG = "ContacterPortraitTask";

	private ImageView imageView;
	private TextView nameView;
	private int contacterId;
	private OnFinishListener<Contacter> callback;
	private boolean useNickname = true; // 默认显示昵称

	public ContacterPortraitTask(ImageView imageView, int contacterId, OnFinishListener<Contacter> callback) {
		this(imageView, null, contacterId, callback, true);
	}

	public ContacterPortraitTask(ImageView imageView, @Nullable TextView nameView, int contacterId,
	                             OnFinishListener<Contacter> callback, boolean useNickname) {
		this.imageView = imageView;
		this.nameView = nameView;
		this.contacterId = contacterId;
		this.callback = callback;
		this.useNickname = useNickname;
		if (this.imageView != null) {
			// bindContacter checks this tag again; a later task on the same view overwrites it.
			imageView.setTag(R.id.uc_common_tag_id, contacterId);
		}
	}

	@Override
	protected Contacter doInBackground(Object... params) {
		return loadContacter(params);
	}

	@Override
	protected void onPostExecute(Contacter result) {
		bindContacter(result);
	}

	protected Contacter loadContacter(Object... params) {
		Contacter contacter = ContacterManager.getInstance().getContacterFromLocal(contacterId);
		// A server fetch of this single id is made only on a local miss, and the first returned
		// entry is used.
		if (contacter == null) {
			ReturnMessage2 rm = ContacterManager.getInstance().fetchContacters(new int[]{contacterId});

			if (rm.isSuccess()) {
				List<Contacter> contacters = (List<Contacter>) rm.body;
				if (contacters != null && contacters.size() > 0) {
					contacter = contacters.get(0);
				}
			}
		}
		return contacter;
	}

	protected void bindContacter(Contacter contacter) {
		// A contacter without a title is treated like a failed load: neither the listener nor the
		// views are updated.
		if (contacter == null || contacter.title == null) return;

		// The listener is notified before the tag check, so it fires even when the view now
		// belongs to another contacter.
		if (callback != null) {
			callback.onFinish(contacter);
		}
		if (imageView != null && Integer.valueOf(contacter.userId).equals(imageView.getTag(R.id.uc_common_tag_id))) {
			if (nameView != null) {
				String avatarUrl = useNickname ? contacter.avatarUrl : null;
				AvatarUtil.setHybridAvatar(imageView, avatarUrl, nameView, contacter.realName, false, useNickname);
			}
			else {
				AvatarUtil.showAvatar(imageView, (String) null, contacter.avatarUrl);
			}
		}
	}

	@Override
	protected void onPreExecute() {
		if (imageView != null) {
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageResource(R.drawable.im_contacter_card_default_portrait);
		}
	}
}
