/*
 * Feeds an expandable list whose groups are part names and whose children are Note records, with
 * mNoteList.get(i) holding the notes under mPartNameList.get(i), so the two lists are kept
 * parallel. Child rows show URL-decoded note content in an ExpandableTextView. The adapter is also
 * the expand listener of each such view and records its expand or shrink state in a map keyed by
 * the row's "group-child" position. A recycled view is then rebuilt with the saved state. Delete
 * clicks and an emptied list are reported through ItemViewClickEvent.
 */
package com.lorribex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorribex.R;
import com.lorribex.entity.Note;
import com.lorribex.view.ExpandableTextView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registering as each content view's OnExpandListener lets the adapter hear every expand and
 * shrink and keep the state outside the reusable views.
 */
public class NoteAdapter extends BaseExpandableListAdapter implements ExpandableTextView.OnExpandListener {
	private Context mContext;
	private List<List<Note>> mNoteList;
	private List<String> mPartNameList;
	/**
	 * Key prefix, so a row's state is stored under a key such as "child2-5".
	 */
	private static final String TAG_CHILD = "child";
	private static final String GROUP_CHILD_SPLIT = "-";
	private ItemViewClickEvent mItemBtnClickEvent;//item button点击回调
	/**
	 * Stays 0 until the first content view has been laid out and its width read in getChildView.
	 */
	private int mEtvWidth;//TextView的宽度
	/**
	 * 保存TextView展开/收缩的状态
	 */
	private Map<String, String> mPositionsAndStates = new HashMap<>();

	public NoteAdapter(Context context) {
		mContext = context;
		mPartNameList = new ArrayList<>();
		mNoteList = new ArrayList<>();
	}

	/**
	 * 设置item点击事件接口
	 * @param itemClickEvent
	 */
	public void setOnItemBtnClickLitener(ItemViewClickEvent itemClickEvent){
		this.mItemBtnClickEvent = itemClickEvent;
	}

	@Override
	public int getGroupCount() {
		return mPartNameList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Throws if groupPosition has no matching entry in mNoteList, which is why addItems and
		// removeItem change both lists together.
		return mNoteList.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// No group object is returned; getGroupView reads the part name from mPartNameList
		// directly.
		return null;
	}

	@Override
	public Note getChild(int groupPosition, int childPosition) {
		return mNoteList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are unique only within a group, and hasStableIds reports false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_note_title, null);
			holder = new ViewHolder();
			holder.mDiver 			= convertView.findViewById(R.id.diver);
			holder.mChaptName 		= (TextView) convertView.findViewById(R.id.chapt_name);
			holder.mChaptColImg 	= (ImageView) convertView.findViewById(R.id.chapt_col_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		/**
		 * 分割线
		 */
		if(groupPosition == 0){
			// The first group hides its divider so that no line appears above the top header.
			holder.mDiver.setVisibility(View.GONE);
		}else{
			holder.mDiver.setVisibility(View.VISIBLE);
		}

		holder.mChaptName.setText(mPartNameList.get(groupPosition));

		// The icon follows the expanded flag given by the list, and both cases are set because
		// group views are reused.
		if (isExpanded) {
			holder.mChaptColImg.setImageResource(R.drawable.collapse_1);
		} else {
			holder.mChaptColImg.setImageResource(R.drawable.expansion_1);
		}

		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_note_content, null);
			holder = new ViewHolder();
			holder.mCreateTime 	= (TextView) convertView.findViewById(R.id.time);
			holder.mContent 	= (ExpandableTextView) convertView.findViewById(R.id.content);
			holder.mDelIcon     = (ImageView) convertView.findViewById(R.id.del);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The width is unknown before layout, so post defers the read until after the view is laid
		// out. Rows bound before that pass 0 to updateForRecyclerView.
		if (mEtvWidth == 0) {
			holder.mContent.post(new Runnable() {
				@Override
				public void run() {
					mEtvWidth = holder.mContent.getWidth();
				}
			});
		}

		final Note note = getChild(groupPosition, childPosition);
		// Stores the row's position as "group-child", for example "2-5". onExpandShrinkSwitch
		// keys the row's state by this tag.
		holder.mContent.setTag(groupPosition + GROUP_CHILD_SPLIT + childPosition);
		holder.mContent.setExpandListener(this);
		// Looks up the saved state under "child" plus the tag just set, for example "child2-5".
		String child_state = mPositionsAndStates.get(TAG_CHILD + holder.mContent.getTag());
		int state = ExpandableTextView.STATE_SHRINK;
		// The null check guards the equals call. The state is 1 only when this row's "group-child"
		// key was last stored as "1".
		if (child_state != null && child_state.equals("1")) {
			state = ExpandableTextView.STATE_EXPAND;
		}
		// Null content becomes an empty string. Other content is URL-decoded with the platform
		// default charset, so '+' becomes a space and %XX sequences become bytes.
		holder.mContent.updateForRecyclerView(note.Content == null? "" : URLDecoder.decode(note.Content), mEtvWidth, state);
		holder.mCreateTime.setText(note.CreatedTime == null? "" : note.CreatedTime);

		// Recreated on each bind so the delete click reports this row's note and positions, not
		// those of the row's previous use.
		holder.mDelIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mItemBtnClickEvent.onItemClick(view, note.uuRowID,groupPosition,childPosition);
			}
		});
		return convertView;
	}

	@Override
	public void onExpand(ExpandableTextView view) {
		// Expand and shrink both store the view's current state through the same path;
		// getChildView later compares the stored string with "1".
		onExpandShrinkSwitch(view.getTag(), view.getExpandState());
	}

	@Override
	public void onShrink(ExpandableTextView view) {
		onExpandShrinkSwitch(view.getTag(), view.getExpandState());
	}

	private void onExpandShrinkSwitch(Object obj, int expand_state) {
		// Views without a tag are not recorded.
		if (obj != null) {
			// The tag is the row's "group-child" pair set in getChildView.
			mPositionsAndStates.put(TAG_CHILD + obj, String.valueOf(expand_state));
		}
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * 增加list item
	 */
	public void addItems(List<String> partnames, List<List<Note>> notes) {
		// Null or empty partnames leaves the current data unchanged and sends no notify. Otherwise
		// both lists are replaced and the saved states are cleared, since the old keys refer to
		// old positions. notes is expected to line up with partnames.
		if(partnames != null && partnames.size() > 0){
			mPartNameList.clear();
			mNoteList.clear();
			mPositionsAndStates.clear();
			mPartNameList.addAll(partnames);
			mNoteList.addAll(notes);
			notifyDataSetChanged();
		}

	}

	public void removeItem(int groupPosition, int childPosition){
		// After removing the child, an emptied group is dropped from both lists together to keep
		// them parallel. onListEmpty fires only when the last group is gone, and the list is
		// redrawn in every case.
		mNoteList.get(groupPosition).remove(childPosition);
		if(mNoteList.get(groupPosition).size() <= 0){
			mPartNameList.remove(groupPosition);
			mNoteList.remove(groupPosition);
			if(mPartNameList.size() <= 0){
				mItemBtnClickEvent.onListEmpty();
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * One holder class serves both row types. Group rows fill mDiver, mChaptName and mChaptColImg;
	 * child rows fill mCreateTime, mContent and mDelIcon.
	 */
	class ViewHolder {
		TextView 	mChaptName;
		ImageView 	mChaptColImg;
		TextView 	mCreateTime;
		ExpandableTextView mContent;
		ImageView   mDelIcon;
		View 		mDiver;
	}

	public interface ItemViewClickEvent {
		/**
		 * Reports a delete click with the note's uuRowID and its group and child positions.
		 */
		void onItemClick(View view,String uuRowId,int groupPosition,int childPosition);
		void onListEmpty();//判断列表空了
	}
}
