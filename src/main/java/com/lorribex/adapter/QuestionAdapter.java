/*
 * Backs a two-level question list: groups are part names, and the child rows of group i are the
 * Question objects in mQuestionList at index i. addItems replaces both lists together and clears
 * every saved expand state. Each child row shows a URL-decoded question and answer in two
 * ExpandableTextViews. Each text view is tagged with its row position, its expand listener records
 * the state under that tag in mPositionsAndStates, and the next bind of that row reads the state
 * back. This lets recycled views reopen rows the user expanded. Text widths are measured once,
 * after layout, through posted runnables.
 */
package com.lorribex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorribex.R;
import com.lorribex.entity.Question;
import com.lorribex.view.ExpandableTextView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: Question and Answer Adapter
 */
public class QuestionAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    /**
     * Index i here names the part whose questions sit at index i of mQuestionList; addItems fills
     * both lists together to keep them paired.
     */
    private List<String> mPartNameList;
    private List<List<Question>> mQuestionList;
    /**
     * Remembers expand states across recycling. Keys are a tag plus the row's tag: expanding the
     * question at group 2, child 0 stores "ask_child2-ask-0"="1".
     */
    private Map<String, String> mPositionsAndStates = new HashMap<>();

    /**
     * 0 means the width is not measured yet. getChildView passes the current value to
     * updateForRecyclerView, so rows bound before the posted measurement runs receive 0.
     */
    private int mAskEtvWidth;
    private int mAnswerEtvWidth;

    /**
     * Prefixes that keep question states and answer states apart in the shared map.
     */
    private static final String TAG_ASK_CHILD = "ask_child";
    private static final String TAG_ANSWER_CHILD = "answer_child";

    /**
     * Joined between group and child position to build each text view's tag, for example
     * "3-answer-1".
     */
    private static final String ASK_GROUP_CHILD_SPLIT = "-ask-";
    private static final String ANSWER_GROUP_CHILD_SPLIT = "-answer-";

    public QuestionAdapter(Context context) {
        this.mContext = context;
        mPartNameList = new ArrayList<>();
        mQuestionList = new ArrayList<>();
    }

    @Override
    public int getGroupCount() {
        // The group count follows the part names, so mQuestionList must hold at least as many
        // lists for getChildrenCount to succeed.
        return mPartNameList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mQuestionList.get(groupPosition).size();
    }

    /**
     * No group object is exposed; group views read mPartNameList directly.
     */
    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Question getChild(int groupPosition, int childPosition) {
        return mQuestionList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Positions double as ids and repeat across groups, which is why hasStableIds is false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Group rows use the shared ViewHolder but fill only the divider, title and arrow fields.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_question_title, null);
            holder = new ViewHolder();
            holder.mDiver = convertView.findViewById(R.id.diver);
            holder.mChaptName = (TextView) convertView.findViewById(R.id.chapt_name);
            holder.mChaptColImg = (ImageView) convertView.findViewById(R.id.chapt_col_icon);

            convertView.setTag(holder); // 绑定ViewHolder对象
        } else {
            holder = (ViewHolder) convertView.getTag(); // 取出ViewHolder对象
        }
        // 第一组不显示分割线, 设置 part name
        if (groupPosition == 0) {
            holder.mDiver.setVisibility(View.GONE);
        } else {
            holder.mDiver.setVisibility(View.VISIBLE);
        }
        // The title is the part name at the same index as the group.
        holder.mChaptName.setText(mPartNameList.get(groupPosition));

        // The arrow image follows the expanded flag passed in by the list.
        if (isExpanded) { //展开
            holder.mChaptColImg.setImageResource(R.drawable.collapse_1);
        } else {
            holder.mChaptColImg.setImageResource(R.drawable.expansion_1);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child rows fill only the ask and answer fields of the shared ViewHolder.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_question_content, null);
            holder = new ViewHolder();
            holder.mAskLayout = (LinearLayout) convertView.findViewById(R.id.ask_layout);
            holder.mAskTime = (TextView) convertView.findViewById(R.id.ask_time);
            holder.mAskContent = (ExpandableTextView) convertView.findViewById(R.id.ask_content);
            holder.mAnswerLayout = (LinearLayout) convertView.findViewById(R.id.answer_layout);
            holder.mAnswerTime = (TextView) convertView.findViewById(R.id.answer_time);
            holder.mAnswerContent = (ExpandableTextView) convertView.findViewById(R.id.answer_content);

            convertView.setTag(holder); // 绑定ViewHolder对象
        } else {
            holder = (ViewHolder) convertView.getTag(); // 取出ViewHolder对象
        }
        // post runs after the view is laid out, when getWidth is meaningful. The field is then set
        // once and later binds skip the measurement. The runnable does not re-bind rows that were
        // already shown.
        if (mAskEtvWidth == 0) {
            final ViewHolder askHolder = holder;
            holder.mAskContent.post(new Runnable() {
                @Override
                public void run() {
                    mAskEtvWidth = askHolder.mAskContent.getWidth(); // 获取问题内容宽度
                }
            });
        }
        if (mAnswerEtvWidth == 0) {
            final ViewHolder answerHolder = holder;
            holder.mAnswerContent.post(new Runnable() {
                @Override
                public void run() {
                    mAnswerEtvWidth = answerHolder.mAnswerContent.getWidth(); // 获取回答内容宽度
                }
            });
        }
        // getChild throws if the positions are outside the lists, so it relies on getChildrenCount
        // matching mQuestionList.
        Question question = getChild(groupPosition, childPosition);

        // The tag encodes the row, for example group 2, child 5 gives "2-ask-5".
        // onAskExpandShrinkSwitch keys the row's state by it.
        holder.mAskContent.setTag(groupPosition + ASK_GROUP_CHILD_SPLIT + childPosition);
        holder.mAskContent.setExpandListener(mAskExpandListener);
        // A row binds as state 1 only when its own entry holds "1". For example,
        // "ask_child1-ask-3"="1" restores row (1,3).
        int ask_state = ExpandableTextView.STATE_SHRINK;
        String ask_child_state = mPositionsAndStates.get(TAG_ASK_CHILD + holder.mAskContent.getTag());
        if (ask_child_state != null && ask_child_state.equals("1")) {
            ask_state = ExpandableTextView.STATE_EXPAND;
        }
        // A null question shows as empty text; otherwise "+" and %XX escapes are decoded, so
        // "a+b%21" becomes "a b!".
        holder.mAskContent.updateForRecyclerView(question.Question == null ? "" : URLDecoder.decode(question.Question), mAskEtvWidth, ask_state);

        // The answer's tag, for example "2-answer-5", is stored as "answer_child2-answer-5" by
        // onAnswerExpandShrinkSwitch.
        holder.mAnswerContent.setTag(groupPosition + ANSWER_GROUP_CHILD_SPLIT + childPosition);
        holder.mAnswerContent.setExpandListener(mAnswerExpandListener);
        // As with the question, the answer reopens expanded only when its saved value is "1".
        int answer_state = ExpandableTextView.STATE_SHRINK;
        String answer_child_state = mPositionsAndStates.get(TAG_ANSWER_CHILD + holder.mAnswerContent.getTag());
        if (answer_child_state != null && answer_child_state.equals("1")) {
            answer_state = ExpandableTextView.STATE_EXPAND;
        }
        holder.mAnswerContent.updateForRecyclerView(question.Answer == null ? "" : URLDecoder.decode(question.Answer), mAnswerEtvWidth, answer_state);

        // 如果没有时间则隐藏对应位置
        if (question.CreatedTime == null || question.CreatedTime.isEmpty()) {
            holder.mAskLayout.setVisibility(View.GONE);
        } else {
            holder.mAskLayout.setVisibility(View.VISIBLE);
        }
        if (question.AnswerTime == null || question.AnswerTime.isEmpty()) {
            holder.mAnswerLayout.setVisibility(View.GONE);
        } else {
            holder.mAnswerLayout.setVisibility(View.VISIBLE);
        }
        holder.mAskTime.setText(question.CreatedTime == null ? "" : question.CreatedTime);
        holder.mAnswerTime.setText(question.AnswerTime == null ? "" : question.AnswerTime);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Both callbacks record the view's current state, so the map always holds the latest expand or
     * shrink for that row.
     */
    ExpandableTextView.OnExpandListener mAskExpandListener = new ExpandableTextView.OnExpandListener() {
        @Override
        public void onExpand(ExpandableTextView view) {
            onAskExpandShrinkSwitch(view.getTag(), view.getExpandState());
        }

        @Override
        public void onShrink(ExpandableTextView view) {
            onAskExpandShrinkSwitch(view.getTag(), view.getExpandState());
        }
    };

    /**
     * Same scheme as the question listener, but the keys go under the answer prefix.
     */
    ExpandableTextView.OnExpandListener mAnswerExpandListener = new ExpandableTextView.OnExpandListener() {
        @Override
        public void onExpand(ExpandableTextView view) {
            onAnswerExpandShrinkSwitch(view.getTag(), view.getExpandState());
        }

        @Override
        public void onShrink(ExpandableTextView view) {
            onAnswerExpandShrinkSwitch(view.getTag(), view.getExpandState());
        }
    };

    /**
     * A null tag means the view was never bound, so the event is ignored. The state of "2-ask-5"
     * is stored under "ask_child2-ask-5". The state is stored as text, which is why binding
     * compares against "1".
     */
    private void onAskExpandShrinkSwitch(Object obj, int expand_state) {
        if (obj != null) {
            mPositionsAndStates.put(TAG_ASK_CHILD + obj, String.valueOf(expand_state));
        }
    }

    /**
     * Answer version of onAskExpandShrinkSwitch; "2-answer-5" is stored under
     * "answer_child2-answer-5".
     */
    private void onAnswerExpandShrinkSwitch(Object obj, int expand_state) {
        if (obj != null) {
            mPositionsAndStates.put(TAG_ANSWER_CHILD + obj, String.valueOf(expand_state));
        }
    }

    /**
     * addItems
     */
    public void addItems(List<String> partnames, List<List<Question>> questions) {
        // A null or empty part list is ignored and the current data stays on screen. Otherwise
        // questions must be non-null, since addAll rejects null.
        if (partnames != null && partnames.size() > 0) {
            mPartNameList.clear(); // 先清空原有数据
            mQuestionList.clear(); // 先清空原有数据
            // Saved states are keyed by position, so they would apply to the wrong rows once new
            // data arrives; they are dropped with the old lists.
            mPositionsAndStates.clear();
            mPartNameList.addAll(partnames); // 添加新数据
            mQuestionList.addAll(questions); // 添加新数据
            notifyDataSetChanged();
        }
    }

    /**
     * Description: ViewHolder
     */
    class ViewHolder {
        View mDiver;
        TextView mChaptName;
        ImageView mChaptColImg;

        LinearLayout mAskLayout;
        TextView mAskTime;
        com.lorribex.view.ExpandableTextView mAskContent;

        LinearLayout mAnswerLayout;
        TextView mAnswerTime;
        com.lorribex.view.ExpandableTextView mAnswerContent;
    }

}
