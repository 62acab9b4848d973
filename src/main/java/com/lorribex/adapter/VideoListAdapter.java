/*
 * Feeds an ExpandableListView of videos from one of two sources chosen by a flag. The free source
 * is a list of FreeCourseBean groups, each with PartNameList children. The regular source is a
 * list of group titles plus a parallel list of chapter lists. addFreeItems or addRegularItems
 * replaces the data and sets the mode, and the list then calls the counts and the two view
 * methods. setCurrentPlayRowId picks the child drawn as playing, and a tap on a child passes its
 * row id, chapter name and free flag to the registered ItemViewClickEvent.
 */
package com.lorribex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorribex.R;
import com.lorribex.entity.CourseOutLine;

import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter extends BaseExpandableListAdapter
{
	private Context mContext;
	/**
	 * Indexed in parallel with mRegularVideoParentList: entry i holds the chapters under title i,
	 * so it needs at least as many entries as there are titles, or getChildrenCount fails.
	 */
	private List<List<CourseOutLine.CourseListBean.OutlineListBean.CharpterListBean>> mRegularCharpterList;//定义数据源
	private List<CourseOutLine.FreeCourseBean> mFreeVideoList;
	private List<String> mRegularVideoParentList;
	ItemViewClickEvent mItemClickEvent;
	/**
	 * Chooses the data source for every count and view; only the two add methods set it, together
	 * with the list it describes.
	 */
	private boolean mIsFreeList=false;
	/**
	 * Row id of the child drawn in green with the focus icon; each child's row id is compared to
	 * it with equals.
	 */
	private String mCurrentPlayRowId="";

	public VideoListAdapter(Context mContext)
	{
		this.mContext = mContext;
		mRegularCharpterList=new ArrayList<>();
		mFreeVideoList=new ArrayList<>();
		mRegularVideoParentList=new ArrayList<>();

	}
	public interface	ItemViewClickEvent
	{
		void onItemClick(View view, String currentPlayVideoId, String currentPlayChapter, String isFree);
	}

	//设置监听器回调
	public void setOnItemClickLitener(ItemViewClickEvent listener)
	{
		mItemClickEvent = listener;
	}


	@Override
	public int getGroupCount()
	{
		return mIsFreeList?mFreeVideoList.size():mRegularVideoParentList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		// In free mode each child is one PartNameList entry; in regular mode it is one chapter
		// from the matching chapter list.
		return mIsFreeList?mFreeVideoList.get(groupPosition).PartNameList.size():mRegularCharpterList.get(groupPosition).size();
	}

	/**
	 * No items are returned here; the view methods read the lists directly by position.
	 */
	@Override
	public Object getGroup(int groupPosition)
	{
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		return null;
	}

	@Override
	public long getGroupId(int groupPosition)
	{

		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{

		return childPosition;
	}

	@Override
	public boolean hasStableIds()
	{

		return false;
	}

	/**
	 * Shared by group and child rows; a group holder fills only the parent fields and a child
	 * holder only the child fields, so a recycled view must come back to the kind of method that
	 * inflated it.
	 */
	class ViewHolder
	{
		LinearLayout	mVideoParentLayout;
		TextView	mVideoTitleParent;
		LinearLayout	mVideoChildLayout	;
		ImageView	mVideoListIcon	;
		TextView	mVideoListTitle	;
		TextView	mVideoListTime	;

	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		ViewHolder holder=null;

		if(convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.video_list_parent, null);
			holder=new ViewHolder();

			holder.mVideoParentLayout=(LinearLayout) convertView.findViewById(R.id.item_parent_layout);
			holder.mVideoTitleParent=(TextView) convertView.findViewById(R.id.item_title_parent);

			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		holder.mVideoParentLayout.setBackgroundColor(Color.BLACK);
		holder.mVideoParentLayout.setAlpha(0.80f);
		if (mIsFreeList)
			holder.mVideoTitleParent.setText(mFreeVideoList.get(groupPosition).ProductName);
		else
			holder.mVideoTitleParent.setText(mRegularVideoParentList.get(groupPosition));
		return convertView;
	}
	//更新数据
	public void addFreeItems(List<CourseOutLine.FreeCourseBean> freeVideoList, boolean isfreeList)
	{
		// An empty list leaves both the data and the mode unchanged, so the adapter keeps showing
		// its previous content.
		if(freeVideoList.size()>0)
		{
			this.mIsFreeList = isfreeList;
			this.mFreeVideoList.clear();
			this.mFreeVideoList.addAll(freeVideoList);
			notifyDataSetChanged();
		}

	}

	public void addRegularItems(List<String> regularVideoParentList,List<List<CourseOutLine.CourseListBean.OutlineListBean.CharpterListBean>>regularCharpterList,boolean isfreeList)
	{
		// Only the title list is checked for emptiness; the chapter list is copied as given and
		// must line up with the titles.
		if(regularVideoParentList.size()>0)
		{
			mIsFreeList = isfreeList;
			mRegularVideoParentList.clear();
			mRegularCharpterList.clear();
			mRegularVideoParentList.addAll(regularVideoParentList);
			mRegularCharpterList.addAll(regularCharpterList);
			notifyDataSetChanged();
		}

	}

	public void setCurrentPlayRowId(String videoRowId)
	{
		mCurrentPlayRowId = videoRowId;
		// Redraws every row so the old highlight is cleared and the new one appears.
		notifyDataSetChanged();
	}
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		ViewHolder holder=null;

		if(convertView==null)
		{
			convertView=LayoutInflater.from(mContext).inflate(R.layout.video_list_child, null);
			holder=new ViewHolder();

			holder.mVideoChildLayout=(LinearLayout) convertView.findViewById(R.id.item_child_layout);
			holder.mVideoListIcon	=(ImageView) convertView.findViewById(R.id.item_video_list_icon);
			holder.mVideoListTitle = (TextView) convertView.findViewById(R.id.item_video_list_title);
			holder.mVideoListTime=(TextView) convertView.findViewById(R.id.item_video_list_time);
			convertView.setTag(holder);
		}
		else{
			holder=(ViewHolder) convertView.getTag();
		}
		holder.mVideoChildLayout.setBackgroundColor(Color.BLACK);
		holder.mVideoChildLayout.setAlpha(0.60f);

		String uuRowId="0";
		String charpterName="";
		String isFree = "";
		if (mIsFreeList)
		{
			// Each PartNameList entry is read as index 0 = row id and index 1 = chapter name; free
			// entries have no duration, so the time text is cleared.
			uuRowId=mFreeVideoList.get(groupPosition).PartNameList.get(childPosition).get(0);
			charpterName=mFreeVideoList.get(groupPosition).PartNameList.get(childPosition).get(1);
			isFree = "true";
			holder.mVideoListTitle.setText(charpterName);
			holder.mVideoListTime.setText("");
		}

		else
		{
			uuRowId=mRegularCharpterList.get(groupPosition).get(childPosition).uuRowId;
			charpterName=mRegularCharpterList.get(groupPosition).get(childPosition).minChapter;
			// Regular chapters carry their own row id, title, free flag and duration.
			isFree = mRegularCharpterList.get(groupPosition).get(childPosition).isFree;
			holder.mVideoListTitle.setText(charpterName);
			holder.mVideoListTime.setText(mRegularCharpterList.get(groupPosition).get(childPosition).videoTime);
		}
		// Example: after setCurrentPlayRowId("12"), only the child whose row id is "12" gets the
		// focus icon and green text, and every other child gets the unfocus icon and white text.
		if(mCurrentPlayRowId.equals(uuRowId))
		{
			holder.mVideoListIcon.setImageResource(R.drawable.play_list_focus);
			holder.mVideoListTitle.setTextColor(mContext.getResources().getColor(R.color.color_green));
			holder.mVideoListTime.setTextColor(mContext.getResources().getColor(R.color.color_green));
		}
		else
		{
			holder.mVideoListIcon.setImageResource(R.drawable.play_list_unfocus);
			holder.mVideoListTitle.setTextColor(Color.WHITE);
			holder.mVideoListTime.setTextColor(Color.WHITE);
		}
		// The listener is rebuilt on every bind, so a recycled row reports the child it shows now,
		// not the one it showed before.
		final String finalUuRowId = uuRowId;
		final String finalCharpterName = charpterName;
		final String finalIsFree = isFree;
		holder.mVideoChildLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// setOnItemClickLitener must have been called before any child is tapped.
				mItemClickEvent.onItemClick(v, finalUuRowId,finalCharpterName, finalIsFree);
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}


}
