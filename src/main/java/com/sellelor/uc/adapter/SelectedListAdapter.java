/*
 * Adapts one mixed list of selected objects into a ListView, choosing a row layout by the runtime
 * type of each entry: contacters, discussions, departments, external and phone-book contacts,
 * header strings, Integer ids looked up in the background, and a Set of high-level tag selections.
 * Each delete control calls the registered OnItemRemoveListener with the row position and leaves
 * the list change to the listener. The tag summary row can expand, which inserts the contacters
 * from SelectedDataStore into the same list at index 2, and collapse, which removes them again.
 * That expanded state is shared by the arrow handler, reloadSelected and the tag delete dialog.
 */
package com.sellelor.uc.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellelor.uc.MyApplication;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.contact.ContacterInfoTask;
import com.sellelor.uc.activity.ResultCallback2;
import com.sellelor.uc.activity.search.PhoneBookHolder;
import com.sellelor.uc.activity.select.HighLevelActivity;
import com.sellelor.uc.activity.select.SelectFromWhere;
import com.sellelor.uc.activity.select.SelectLoadTask;
import com.sellelor.uc.activity.select.SelectedDataStore;
import com.sellelor.uc.activity.select.SelectedListActivity;
import com.sellelor.uc.activity.select.SpanClickMovementMethod;
import com.sellelor.uc.activity.select.TagImageSpan;
import com.sellelor.uc.base.util.AvatarUtil;
import com.sellelor.uc.base.util.BaseViewHolder2;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.base.widget.CircleImageView;
import com.sellelor.uc.base.widget.ShaderAnimLayout;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.ContacterManager;
import com.sellelor.uc.biz.contact.Department;
import com.sellelor.uc.biz.contact.Discussion;
import com.sellelor.uc.biz.contact.ExternalContact;
import com.sellelor.uc.biz.contact.HighLevelTag;
import com.sellelor.uc.biz.contact.NameSortKey;
import com.sellelor.uc.biz.contact.PhoneContacter;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 已选列表Adapter
 *
 */
public class SelectedListAdapter extends ArrayAdapter<Object> {
  //当所选项目被点击时的回调函数接口
  private OnItemRemoveListener listener;
  /**
   * Receives the position of the row whose delete area was tapped; the adapter never removes the
   * row itself for these rows, so the implementer must change the list and refresh.
   */
  public interface OnItemRemoveListener {
    public void onItemRemove(int position);
  }

  //数据列表
  private List<Object> items = null;
  //SelectedListActivity引用
  private SelectedListActivity activity;
  //上一层界面
  private SelectFromWhere fromWhere;
  //Header View的数量
  public int tailCount = 0;
  /**
   * Index after which external and phone-book rows lose their delete area and are disabled; -1
   * turns the rule off, e.g. with 5 any such row at position 6 or later is locked.
   */
  public int collapseFrom = -1;
  /**
   * Set only by the arrow handler; while true, the contacters are present in items starting at
   * index 2, and removeExpandedMembers depends on that layout.
   */
  private boolean expanded;   //是否已经展开
  /**
   * Contacters behind the tag summary row, read from SelectedDataStore; its size both labels the
   * summary and tells removeExpandedMembers how many rows to drop, so it must not change while
   * expanded.
   */
  private List<Contacter> selectedContacters;

  /**
   * 构造
   *
   * @param activity
   * @param textViewResourceId
   * @param list
   */
  public SelectedListAdapter(SelectedListActivity activity, int textViewResourceId, List<Object> list,
                             SelectFromWhere fromWhere) {
    // Rows come from the items field rather than ArrayAdapter's own storage, which is why getCount
    // and getItem are overridden, and every row inflates its own layout, so the resource id passed
    // here is not used for rows.
    super(activity, textViewResourceId);
    this.activity = activity;
    items = list;
    this.fromWhere = fromWhere;
    // The list reference held here is also what addExpandedMembers inserts into items.
    selectedContacters = SelectedDataStore.getInstance().getContacterList();
  }

  @Override
  public int getCount() {
    // A null list shows as an empty list rather than failing.
    return items == null ? 0 : items.size();
  }

  @Override
  public int getItemViewType(int position) {
    // Type codes: Contacter 0, Discussion 1, 9 or 2, Department 3, ExternalContact 4, String
    // header 5, Integer id 6, Set of tag entries 7, PhoneContacter 8, NameSortKey 10; any other
    // object falls back to 0.
    Object obj = items.get(position);
    if (obj instanceof Contacter) {
      return 0;
    } else if (obj instanceof Discussion) {
      Discussion item = (Discussion) obj;
      // The discussion check comes first, so a Discussion that reports both kinds is drawn as 1;
      // one that is neither is drawn as 2.
      if (item.isDiscussionType()) {
        return 1;
      } else if (item.isGroupType()) {
        return 9;
      }
      return 2;
    } else if (obj instanceof Department) {
      return 3;
    } else if (obj instanceof ExternalContact) {
      return 4;
    } else if (obj instanceof PhoneContacter) {
      return 8;
    } else if (obj instanceof String) {
      return 5;
    } else if (obj instanceof Integer) {
      return 6;
    } else if (obj instanceof Set) {
      return 7;
    } else if (obj instanceof PhoneContacter) {
      return 8;
    } else if (obj instanceof NameSortKey) {
      return 10;
    }
    // Unknown objects get the contacter layout, which casts the item to Contacter in getView.
    return 0;
  }

  @Override
  public int getViewTypeCount() {
    // Must stay one more than the highest code returned above (10), or the ListView recycler fails
    // for that type.
    return 11;
  }

  @Override
  public void notifyDataSetChanged() {
    // Delegates only; the expand and delete handlers call it after editing items directly.
    super.notifyDataSetChanged();
  }

  @Override
  public Object getItem(int position) {
    // Positions outside the list give null instead of an index exception.
    if (position >= 0 && position < getCount()) {
      return items.get(position);
    }
    return null;
  }

  @SuppressLint("CutPasteId")
  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    // Each case reuses convertView only when it carries that case's holder, fills in the item's
    // data, and rebinds the delete handler with this call's position, so a recycled row never
    // removes the position it showed before.
    View view = convertView;
    int viewType = getItemViewType(position);
    ContacterHolder viewHolder;
    Object item = getItem(position);
    switch (viewType) {
      case 0:
        // Holders are stored under a keyed tag; a recycled view lacking that key is thrown away
        // and inflated again.
        if (convertView == null || convertView.getTag(R.id.tag_contacter) == null) {
          view = LayoutInflater.from(activity).inflate(
              R.layout.selected_contacter_item, null);
          viewHolder = new ContacterHolder();
          viewHolder.avatarIv = (ImageView) view
              .findViewById(R.id.contacter_avatar_iv);
          viewHolder.portraitTv = (TextView) view
          .findViewById(R.id.common_portrait_tv);
          viewHolder.nameTv = (TextView) view
              .findViewById(R.id.contacter_name_tv);
          viewHolder.deptNameTv = (TextView) view
              .findViewById(R.id.contacter_dept_name_tv);
          viewHolder.positionTv = (TextView) view
              .findViewById(R.id.contacter_position_tv);
          viewHolder.delLayout = (ShaderAnimLayout) view
              .findViewById(R.id.contacter_delLayout);
          viewHolder.deleteBtnArea = (RelativeLayout) view
              .findViewById(R.id.contacter_delete_btn_area);
          view.setTag(R.id.tag_contacter, viewHolder);
        } else {
          viewHolder = (ContacterHolder) convertView.getTag(R.id.tag_contacter);
        }

        Contacter contacter = (Contacter) getItem(position);

        // A deleted contacter cannot be removed from here: its delete area is hidden, the row is
        // disabled, and no click handler is bound.
        if (contacter.deleted) {    //已经删除，且无法找回
          viewHolder.deleteBtnArea.setVisibility(View.INVISIBLE);
          //从数据库中找回用户信息
          Contacter _contacter = ContacterManager.getInstance().getContacterFromLocal(contacter.userId);
          if (_contacter != null) {
            contacter = _contacter;
          }
          view.setEnabled(false);
        } else {
          // listener is used without a null check, so setListener must run before the first delete
          // tap.
          viewHolder.deleteBtnArea.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
              listener.onItemRemove(position);
            }
          });
          viewHolder.deleteBtnArea.setVisibility(View.VISIBLE);
          view.setEnabled(true);
        }

        AvatarUtil.showAvatarWithText(viewHolder.avatarIv, contacter.avatarUrl, viewHolder.portraitTv, contacter.realName);
        viewHolder.nameTv.setText(contacter.realName);
        // The middle line shows the mobile number rather than a department name.
        viewHolder.deptNameTv.setText(contacter.mobile);
        viewHolder.positionTv.setText(contacter.title);
        break;
      case 1:
        ProjectHolder projectHolder;
        if (convertView == null || convertView.getTag(R.id.tag_project) == null) {
          view = LayoutInflater.from(activity).inflate(
              R.layout.selected_project_item, null);
          projectHolder = new ProjectHolder();
          projectHolder.avatarIv = (ImageView) view.findViewById(R.id.project_avatar_iv);
          projectHolder.nameTv = (TextView) view.findViewById(R.id.project_name_tv);
          projectHolder.delLayout = (ShaderAnimLayout) view.findViewById(R.id.project_delLayout);
          projectHolder.deleteBtnArea = (RelativeLayout) view.findViewById(R.id.project_delete_btn_area);
          view.setTag(R.id.tag_project, projectHolder);
        } else {
          projectHolder = (ProjectHolder) convertView.getTag(R.id.tag_project);
        }

        Discussion project = (Discussion) item;
        projectHolder.nameTv.setText(project.name);
        AvatarUtil.setProjectAvatar(projectHolder.avatarIv, project.avatarUrl);
        projectHolder.deleteBtnArea.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            listener.onItemRemove(position);
          }
        });
        break;
      case 2:
        MultichatHolder multiHolder;
        if (convertView == null || convertView.getTag(R.id.tag_multichat) == null) {
          view = LayoutInflater.from(activity).inflate(
              R.layout.selected_multichat_item, null);
          multiHolder = new MultichatHolder();
          multiHolder.ownerAvatarIv = (ImageView) view.findViewById(R.id.group_owner_avatar);
          multiHolder.firstMemberAvatarIv = (ImageView) view.findViewById(R.id.group_first_member_avatar);
          multiHolder.projectAvatarIv = (ImageView) view.findViewById(R.id.project_avatar_iv);
          multiHolder.nameTv = (TextView) view.findViewById(R.id.multichat_name_tv);
          multiHolder.delLayout = (ShaderAnimLayout) view.findViewById(R.id.multichat_delLayout);
          multiHolder.deleteBtnArea = (RelativeLayout) view.findViewById(R.id.multichat_delete_btn_area);
          view.setTag(R.id.tag_multichat, multiHolder);
        } else {
          multiHolder = (MultichatHolder) convertView.getTag(R.id.tag_multichat);
        }

        Discussion multichat = (Discussion) item;
        multiHolder.nameTv.setText(multichat.name);
        // The owner, first-member and project image views are all handed over, and the util
        // decides from the avatar url and discussion id which of them to show.
        AvatarUtil.setMultiChatAvatar(multiHolder.ownerAvatarIv, multiHolder.firstMemberAvatarIv, multiHolder.projectAvatarIv, multichat.avatarUrl, multichat.discussionId);
        multiHolder.deleteBtnArea.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            listener.onItemRemove(position);
          }
        });
        break;
      case 3:
        DepartmentHolder deptHolder;
        if (convertView == null || convertView.getTag(R.id.tag_department) == null) {
          view = LayoutInflater.from(activity).inflate(
              R.layout.selected_department_item, null);
          deptHolder = new DepartmentHolder();
          deptHolder.avatarIv = (ImageView) view.findViewById(R.id.dept_avatar_iv);
          deptHolder.nameTv = (TextView) view.findViewById(R.id.dept_name_tv);
          deptHolder.delLayout = (ShaderAnimLayout) view.findViewById(R.id.dept_delLayout);
          deptHolder.deleteBtnArea = (RelativeLayout) view.findViewById(R.id.dept_delete_btn_area);
          view.setTag(R.id.tag_department, deptHolder);
        } else {
          deptHolder = (DepartmentHolder) convertView.getTag(R.id.tag_department);
        }

        Department dept = (Department) item;
        deptHolder.nameTv.setText(dept.deptName);
        deptHolder.avatarIv.setImageResource(R.drawable.dept_icon);

        deptHolder.deleteBtnArea.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            listener.onItemRemove(position);
          }
        });
        break;
      case 4:
        ExternalHolder externalHolder;
        if (convertView == null || convertView.getTag(R.id.tag_external_cont) == null) {
          // External contacts reuse the department layout but keep their holder under a separate
          // tag key, so the two kinds are not mixed on reuse.
          view = LayoutInflater.from(activity).inflate(R.layout.selected_department_item, null);
          externalHolder = new ExternalHolder();
          externalHolder.avatarIv = (ImageView) view.findViewById(R.id.dept_avatar_iv);
          externalHolder.nameTv = (TextView) view.findViewById(R.id.dept_name_tv);
          externalHolder.delLayout = (ShaderAnimLayout) view.findViewById(R.id.dept_delLayout);
          externalHolder.deleteBtnArea = (RelativeLayout) view.findViewById(R.id.dept_delete_btn_area);
          view.setTag(R.id.tag_external_cont, externalHolder);
        } else {
          externalHolder = (ExternalHolder) convertView.getTag(R.id.tag_external_cont);
        }

        ExternalContact externalCont = (ExternalContact) item;
        externalHolder.nameTv.setText(externalCont.getName());
        externalHolder.avatarIv.setImageResource(R.drawable.external_cont_icon);

        // When items holds just this row plus the tail rows, the last entry cannot be deleted; the
        // early break also skips rebinding the click handler, leaving any previously bound one on
        // the hidden area.
        if (items != null && items.size() == tailCount + 1) {
          externalHolder.deleteBtnArea.setVisibility(View.INVISIBLE);
          break;
        } else if (collapseFrom > -1 && position > collapseFrom) {
          externalHolder.deleteBtnArea.setVisibility(View.INVISIBLE);
          view.setEnabled(false);
        } else {
          externalHolder.deleteBtnArea.setVisibility(View.VISIBLE);
          view.setEnabled(true);
        }

        externalHolder.deleteBtnArea.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            listener.onItemRemove(position);
          }
        });
        break;
      case 5:
        // Header rows keep their holder in the untagged slot, so they reuse only null-checked
        // views of the same view type.
        if (convertView == null) {
          viewHolder = new ContacterHolder();
          view = LayoutInflater.from(activity).inflate(
              R.layout.select_contact_subgroup_bar, null);
          viewHolder.nameTv = (TextView) view.findViewById(R.id.title);
          view.setTag(viewHolder);
        } else {
          viewHolder = (ContacterHolder) convertView.getTag();
        }

        viewHolder.nameTv.setText((String) item);
        // Disabling marks the header as not clickable in the list.
        view.setEnabled(false);
        break;
      case 6:
        // The Integer item is an id to look up; the row is built without a delete area and
        // disabled once at inflation, and reused views keep that state.
        if (convertView == null) {
          view = LayoutInflater.from(activity).inflate(R.layout.selected_contacter_item, null);
          viewHolder = new ContacterHolder();
          viewHolder.avatarIv = (ImageView) view.findViewById(R.id.contacter_avatar_iv);
          viewHolder.portraitTv = (TextView) view
          .findViewById(R.id.common_portrait_tv);
          viewHolder.nameTv = (TextView) view.findViewById(R.id.contacter_name_tv);
          viewHolder.deptNameTv = (TextView) view.findViewById(R.id.contacter_dept_name_tv);
          viewHolder.positionTv = (TextView) view.findViewById(R.id.contacter_position_tv);
          viewHolder.delLayout = (ShaderAnimLayout) view.findViewById(R.id.contacter_delLayout);
          viewHolder.deleteBtnArea = (RelativeLayout) view.findViewById(R.id.contacter_delete_btn_area);
          viewHolder.deleteBtnArea.setVisibility(View.INVISIBLE);
          view.setEnabled(false);
          view.setTag(R.id.tag_contacter, viewHolder);
        } else {
          viewHolder = (ContacterHolder) convertView.getTag(R.id.tag_contacter);
        }
        // The id is final so the asynchronous callback can compare it against the holder when the
        // lookup ends.
        final int intValue = (Integer) getItem(position);

        // The holder travels with the task and comes back as data, letting the callback write into
        // whatever row it belongs to by then.
        ContacterInfoTask<ContacterHolder> task = new ContacterInfoTask<ContacterHolder>(viewHolder, intValue, new ResultCallback2<Contacter>() {
          @Override
          public void onResult(Contacter contacter, Object data) {
            ContacterHolder viewHolder = (ContacterHolder) data;
            // Results are applied only if the holder's tag still equals this id, so a row already
            // recycled for a different id is not overwritten by a late answer; a null contacter
            // leaves the row as it was.
            if (contacter != null && intValue == ((Integer) viewHolder.getTag()).intValue()) {
              AvatarUtil.showAvatarWithText(viewHolder.avatarIv, contacter.avatarUrl, viewHolder.portraitTv, contacter.realName);
              viewHolder.nameTv.setText(contacter.realName);
              viewHolder.deptNameTv.setText(contacter.mobile);
              viewHolder.positionTv.setText(contacter.title);
            }
          }
        });

        // Runs on the shared task pool rather than the serial default, so many id rows can load at
        // once.
        task.executeOnExecutor(ThreadPools.TASK_EXECUTOR);

        break;
      case 7:
        // Builds the summary row for high-level tags: a member count, up to three overlapping
        // avatars, an expand arrow, and one line of tappable chips per tag.
        LayoutInflater inflater = LayoutInflater.from(activity);
        final HighLevelHolder finalHolder;
        if (convertView == null) {
          finalHolder = new HighLevelHolder();
          view = inflater.inflate(R.layout.selected_high_level_item, null);
          finalHolder.textView = (TextView) view.findViewById(R.id.textView);
          finalHolder.tagContainer = (LinearLayout) view.findViewById(R.id.tag_ll);
          finalHolder.avatarContainer = (FrameLayout) view.findViewById(R.id.avater_ll);
          finalHolder.arrowIv = (ImageView) view.findViewById(R.id.arrow);
          view.setTag(finalHolder);
        } else {
          finalHolder = (HighLevelHolder) convertView.getTag();
        }

        // The arrow's state is kept in its own tag as the drawable id it currently shows, since
        // the image itself cannot be read back.
        finalHolder.arrowIv.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Showing the up arrow means expanded: the members are taken out of items and the
            // arrow flips down.
            if (finalHolder.arrowIv.getTag() != null && (int) finalHolder.arrowIv.getTag() == R.drawable.uc_arrow_up) {
              removeExpandedMembers();
              expanded = false;
              notifyDataSetChanged();
              finalHolder.arrowIv.setImageResource(R.drawable.uc_arrow_down);
              finalHolder.arrowIv.setTag(R.drawable.uc_arrow_down);
            } else if (selectedContacters != null && !selectedContacters.isEmpty()) {
              expanded = true;
              addExpandedMembers();
              notifyDataSetChanged();
              finalHolder.arrowIv.setImageResource(R.drawable.uc_arrow_up);
              finalHolder.arrowIv.setTag(R.drawable.uc_arrow_up);
            }
          }
        });

        // The count format shows 0 when there is no contacter list.
        finalHolder.textView.setText(activity.getString(R.string.uc_selected_tag_members, selectedContacters != null ? selectedContacters.size() : 0));
        finalHolder.tagContainer.removeAllViews();
        finalHolder.avatarContainer.removeAllViews();

        if (selectedContacters != null) {
          for (int i = 0; i < selectedContacters.size(); i++) {
            // Stops after three avatars; contacters beyond the third only count in the label.
            if (i == 3) {
              break;
            }

            CircleImageView avatarImg = new CircleImageView(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                DeviceUtil2.dp2px(activity, 26),
                DeviceUtil2.dp2px(activity, 26));
            // Each 26dp avatar starts 20dp to the right of the previous one, so they overlap by
            // 6dp: offsets 0, 20 and 40dp for i = 0, 1, 2.
            params.leftMargin = DeviceUtil2.dp2px(activity, i * 20);
            avatarImg.setLayoutParams(params);
            avatarImg.setBorderWidth(DeviceUtil2.dp2px(activity, 1));
            // The value passed to the avatar helper is the contacter's avatarUrl, despite the
            // local name.
            final String userId = selectedContacters.get(i).avatarUrl;
            AvatarUtil.setDefaultGroupAvatar(avatarImg, userId);
            finalHolder.avatarContainer.addView(avatarImg);
          }
        }

        // Unchecked cast: a type-7 item is expected to be the entry set of a map from tag to its
        // selected values.
        Set<Map.Entry<HighLevelTag, List<Object>>> tagSet = (Set<Map.Entry<HighLevelTag, List<Object>>>) item;

        for (final Map.Entry<HighLevelTag, List<Object>> entry : tagSet) {
          List<Object> tagObjects = entry.getValue();
          // Tags with nothing selected produce no line at all.
          if (tagObjects == null || tagObjects.isEmpty()) {
            continue;
          }

          LinearLayout tagItemLayout = (LinearLayout) inflater.inflate(R.layout.selected_high_level_item_tag_item, null);
          TextView tagTitle = (TextView) tagItemLayout.findViewById(R.id.tag_title_tv);
          tagTitle.setText(entry.getKey().name + ":");
          // Measuring with zero specs gives the title's natural width before layout, which is then
          // used to size the chips.
          tagTitle.measure(0, 0);
          TextView tagValue = (TextView) tagItemLayout.findViewById(R.id.tag_value_tv);
          tagValue.setMovementMethod(new SpanClickMovementMethod());

          for (final Object value : tagObjects) {
            String name;
            if (value instanceof HighLevelTag.Value) {
              name = ((HighLevelTag.Value) value).name;
            } else {
              name = ((Department) value).deptName;
            }
            // Line breaks in names become spaces so each chip stays on one line; null names are
            // skipped.
            final String finalText = (name != null) ? name.replaceAll("\n", " ") : null;
            if (finalText != null) {
              // Each chip is an image span sized from the title width plus 50dp; tapping it asks
              // to remove that single value from its tag.
              TagImageSpan span = TagImageSpan.create(activity, finalText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  showDeleteConfirm(finalText, entry.getKey(), value);
                }
              }, tagTitle.getMeasuredWidth() + DeviceUtil2.dp2px(MyApplication.getAppContext(), 50));
              span.setTag(value);

              SpannableString spannableString = new SpannableString(
                  finalText);
              spannableString.setSpan(span, 0, finalText.length(),
                  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
              // Appended to the same TextView, so all values of one tag flow together after the
              // title, and SpanClickMovementMethod routes taps to the span under the finger.
              tagValue.append(spannableString);
            }
          }
          finalHolder.tagContainer.addView(tagItemLayout);
        }
        // The summary row as a whole is not selectable; only the arrow and chips react.
        view.setEnabled(false);
        break;
      case 8:
        PhoneBookHolder holder;
        if (convertView == null) {
          holder = new PhoneBookHolder();
          // PhoneBookHolder builds its own view tree, and the holder is kept in the untagged slot.
          View phoneContainer = holder.createView((Context) activity);
          phoneContainer.setTag(holder);
          view = phoneContainer;
        } else {
          holder = (PhoneBookHolder) convertView.getTag();
        }
        holder.bindView(activity, (PhoneContacter) item);
        PhoneBookHolder finalHolder1 = holder;
        // Bound on every call so the handler carries this position.
        holder.setDeleteListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            listener.onItemRemove(position);
          }
        });
        // Same locking rules as external contacts, but here the handler is set before the check,
        // so even the last entry keeps a handler on its hidden area.
        if (items != null && items.size() == tailCount + 1) {
          finalHolder1.deleteArea.setVisibility(View.INVISIBLE);
        } else if (collapseFrom > -1 && position > collapseFrom) {
          finalHolder1.deleteArea.setVisibility(View.INVISIBLE);
          view.setEnabled(false);
        } else {
          finalHolder1.deleteArea.setVisibility(View.VISIBLE);
          view.setEnabled(true);
        }
        break;
      case 9:
        ConferenceHolder conferenceHolder;
        // Group-type discussions use the conference layout, reusing the multichat ids for name and
        // delete area.
        if (convertView == null) {
          conferenceHolder = new ConferenceHolder();
          view = LayoutInflater.from(activity).inflate(R.layout.selected_conference_item, null);
          conferenceHolder.avatarIv = (ImageView) view.findViewById(R.id.conf_avatar_iv);
          conferenceHolder.phoneIv = (ImageView) view.findViewById(R.id.conf_avatar_phone_iv);
          conferenceHolder.startDateTv = (TextView) view.findViewById(R.id.conf_start_date_tv);
          conferenceHolder.nameTv = (TextView) view.findViewById(R.id.multichat_name_tv);
          conferenceHolder.delLayout = (ShaderAnimLayout) view.findViewById(R.id.multichat_delLayout);
          conferenceHolder.deleteBtnArea = (RelativeLayout) view.findViewById(R.id.multichat_delete_btn_area);
          view.setTag(conferenceHolder);
        } else {
          conferenceHolder = (ConferenceHolder) convertView.getTag();
        }

        Discussion conference = (Discussion) item;
        conferenceHolder.nameTv.setText(conference.name);
        // The helper receives the name view too, along with the phone icon and start date views.
        AvatarUtil.setConferenceAvatar(conference.avatarUrl, conferenceHolder.avatarIv, conferenceHolder.phoneIv, conferenceHolder.startDateTv, conferenceHolder.nameTv);
        conferenceHolder.deleteBtnArea.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            listener.onItemRemove(position);
          }
        });
        break;

      case 10:
        DepartmentHolder phoneGroupHolder;
        // NameSortKey entries reuse the department layout with a phone contacter icon.
        if (convertView == null) {
          phoneGroupHolder = new DepartmentHolder();
          view = LayoutInflater.from(activity).inflate(R.layout.selected_department_item, null);
          phoneGroupHolder.avatarIv = (ImageView) view.findViewById(R.id.dept_avatar_iv);
          phoneGroupHolder.nameTv = (TextView) view.findViewById(R.id.dept_name_tv);
          phoneGroupHolder.delLayout = (ShaderAnimLayout) view.findViewById(R.id.dept_delLayout);
          phoneGroupHolder.deleteBtnArea = (RelativeLayout) view.findViewById(R.id.dept_delete_btn_area);
          view.setTag(phoneGroupHolder);
        } else {
          phoneGroupHolder = (DepartmentHolder) convertView.getTag();
        }

        NameSortKey phoneGroup = (NameSortKey) item;
        phoneGroupHolder.nameTv.setText(phoneGroup.name);
        phoneGroupHolder.avatarIv.setImageResource(R.drawable.phone_contacter_icon);

        phoneGroupHolder.deleteBtnArea.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            listener.onItemRemove(position);
          }
        });
        break;

    }

    // For any type code without a case, convertView is returned unchanged, which may be null.
    return view;
  }

  /**
   * Relies on expanded members sitting right after two fixed leading rows: it skips two entries,
   * then removes as many as selectedContacters holds, e.g. three contacters remove indexes 2, 3
   * and 4.
   */
  private void removeExpandedMembers() {
    if (selectedContacters != null && !selectedContacters.isEmpty()) {
      // Removal goes through the iterator so each next() lands on the row that followed the one
      // just removed.
      Iterator<Object> it = items.iterator();
      it.next();    //跳过前两项
      it.next();
      for (int i = 0; i < selectedContacters.size(); i++) {
        it.next();
        it.remove();
      }
    }
  }

  private void addExpandedMembers() {
    // Inserts after the two leading rows, matching where removeExpandedMembers expects them.
    items.addAll(2, selectedContacters);
  }

  /**
   * Asks before removing one tag value; on confirm the value leaves SelectedDataStore, and the
   * whole selection is either reloaded or, if no tag is left, the summary rows are cleared
   * locally.
   */
  private void showDeleteConfirm(final String tagValue, final HighLevelTag tag, final Object item) {
    DialogUtil2.showCustomDialog(null, activity.getString(R.string.uc_selected_tag_delete, tagValue), activity.getString(R.string.setting_base_status_confirm), null, activity, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Changes the list the store holds for that tag, so the next serialization no longer
        // includes the value.
        SelectedDataStore.getInstance().getTagObjects(tag).remove(item);
        // A non-null keyword means other tag values remain; SelectLoadTask then recomputes the
        // selection with the activity as both context and callback.
        String keyword = HighLevelActivity.serializeSelectedTags();
        if (keyword != null) {
          SelectLoadTask loadTask = new SelectLoadTask(activity, activity, fromWhere);
          loadTask.executeOnExecutor(ThreadPools.TASK_EXECUTOR, keyword);
        } else {
          // Members are removed while selectedContacters still has its old size, and only then
          // dropped, since the removal counts on that size.
          if (expanded) {
            removeExpandedMembers();
            selectedContacters = null;
          }
          // With nothing selected by tag, the two leading rows are removed by index 0 twice, the
          // second call taking what had moved into first place.
          items.remove(0);
          items.remove(0);
          // Clears the stored title and contacters so later screens see no tag selection, then
          // refreshes buttons and list.
          SelectedDataStore.getInstance().setTitle((String) null);
          SelectedDataStore.getInstance().setContacterList(null);
          activity.updateButtons();
          notifyDataSetChanged();
        }
      }
    }, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    }, false);
  }

  /**
   * Must be set before rows become clickable; the delete handlers call it without a null check.
   */
  public void setListener(SelectedListAdapter.OnItemRemoveListener listener) {
    this.listener = listener;
  }

  /**
   * Re-syncs with SelectedDataStore after the selection changes elsewhere, keeping the rows in
   * items consistent with the expanded state.
   */
  public void reloadSelected() {
    // Collapses with the old list first, since removeExpandedMembers counts rows by the current
    // selectedContacters size.
    if (expanded) {
      removeExpandedMembers();
    }

    // If the new list is empty or null while expanded is still true, nothing is re-inserted, and a
    // later collapse removes nothing.
    selectedContacters = SelectedDataStore.getInstance().getContacterList();
    if (selectedContacters != null && !selectedContacters.isEmpty() && expanded) {
      addExpandedMembers();
    }
  }

  /**
   * Fields shared by all row holders that have a delete control.
   */
  public class CommonHolder extends BaseViewHolder2 {
    public RelativeLayout deleteBtnArea;
    public ShaderAnimLayout delLayout;
    public TextView portraitTv;
  }

  public class ContacterHolder extends CommonHolder {
    public ImageView avatarIv;
    //姓名描述
    public TextView nameTv;
    //部门(描述 或者 手机号码)
    public TextView deptNameTv;
    //职务
    public TextView positionTv;
  }

  /**
   * 讨论组
   */
  public class MultichatHolder extends CommonHolder {
    /**
     * Owner and first-member views are passed with the project view to the multichat avatar
     * helper.
     */
    public ImageView ownerAvatarIv;
    public ImageView firstMemberAvatarIv;
    //头像视图
    public ImageView projectAvatarIv;
    //讨论组名称
    public TextView nameTv;
  }

  public class ProjectHolder extends CommonHolder {
    public ImageView avatarIv;
    //项目组名称
    public TextView nameTv;
  }

  public class DepartmentHolder extends CommonHolder {
    //头像视图
    public ImageView avatarIv;
    //部门名称
    public TextView nameTv;
  }

  public class ExternalHolder extends CommonHolder {
    public ImageView avatarIv;
    public TextView nameTv;
  }

  public class ConferenceHolder extends CommonHolder {
    public ImageView avatarIv;
    public ImageView phoneIv;
    public TextView nameTv;
    public TextView startDateTv;
  }


  /**
   * Holder for the tag summary row; it does not extend BaseViewHolder2 and is stored in the
   * untagged slot.
   */
  class HighLevelHolder {
    TextView textView;
    LinearLayout tagContainer;
    FrameLayout avatarContainer;
    ImageView arrowIv;
  }
}
