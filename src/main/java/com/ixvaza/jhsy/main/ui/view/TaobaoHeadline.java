/*
 * Shows a list of headlines in two ViewSwitcher slots that rotate together every 4 seconds, each
 * slot flipping between two row views. setData stores the list and calls initView, which inflates
 * the layout once, binds a ViewHolder to each of the four rows, shows the first two items and
 * schedules the rotation Runnable. Each tick advances the shared currentPosition, writes the next
 * texts into the rows about to appear, flips both switchers and schedules itself again. Attaching
 * to a window restarts the rotation and detaching stops it. Row clicks use the same
 * currentPosition to report the item in the clicked slot.
 */
package com.ixvaza.jhsy.main.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ixvaza.jhsy.R;
import com.ixvaza.jhsy.main.repository.bean.HeadlineBean;

import java.util.Calendar;
import java.util.List;

public class TaobaoHeadline extends LinearLayout {

  private ViewSwitcher viewSwitcher1;
  private ViewSwitcher viewSwitcher2;
  private LinearLayout subView1;
  private LinearLayout subView2;
  private LinearLayout subView21;
  private LinearLayout subView22;
  private List<HeadlineBean> data;
  private HeadlineClickListener listener;
  /**
   * Index of the item in the first slot; the second slot always shows the item after it, wrapped
   * by data.size().
   */
  private int currentPosition = 0;

  private final Runnable runnable = new Runnable() {
    @Override
    public void run() {
      currentPosition++;
      // Parity picks the row that setDisplayedChild below will show, so the new text is written
      // before it slides in. With 3 items, position 1 puts item 1 into subView2 and item 2 into
      // subView21; position 2 shows items 2 and 0.
      ViewHolder holder = (ViewHolder) ((currentPosition % 2) == 0 ? subView1.getTag() : subView2.getTag());
      holder.content_tv.setText(data.get(currentPosition % data.size()).getContent());
      ViewHolder holder2 = (ViewHolder) ((currentPosition + 1) % 2 == 0 ? subView21.getTag() : subView22.getTag());
      // With a single item both slots get item 0, because (currentPosition + 1) % 1 is 0.
      holder2.content_tv.setText(data.get((currentPosition + 1) % data.size()).getContent());
      viewSwitcher1.setDisplayedChild(currentPosition % 2);
      viewSwitcher2.setDisplayedChild((currentPosition + 1) % 2);
      // Reschedules itself, so the rotation keeps running until the view is detached.
      postDelayed(this, 4000);
    }
  };

  public TaobaoHeadline(Context context) {
    this(context, null);
  }

  public TaobaoHeadline(Context context, AttributeSet attrs) {
    super(context, attrs);
    setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
  }

  /**
   * 数据更新之后，调用
   */
  private void initView() {
    // Requires data to hold at least one item, because data.get(0) throws on an empty list. The
    // layout is inflated once; rows that already exist keep their holder and listener.
    LayoutInflater inflater = LayoutInflater.from(getContext());
    // A set viewSwitcher1 means the layout was already inflated into this view, so the lookups
    // below search this view instead of adding a second copy.
    View view = viewSwitcher1 != null ? this : inflater.inflate(R.layout.view_headline_layout, this, true);
    Calendar calendar = Calendar.getInstance();
    calendar.get(Calendar.DAY_OF_MONTH);
    calendar.get(Calendar.MONTH);
    viewSwitcher1 = (ViewSwitcher) view.findViewById(R.id.taobao_headline_viewswitcher1);
    viewSwitcher2 = (ViewSwitcher) view.findViewById(R.id.taobao_headline_viewswitcher2);
    // Only the first call sets initial texts. A later setData keeps currentPosition and the texts
    // already shown, and the new list appears at the next tick.
    if (subView1 == null) {
      subView1 = (LinearLayout) viewSwitcher1.findViewById(R.id.subView1);
      ViewHolder holder1 = new ViewHolder();
      holder1.content_tv = (TextView) subView1.findViewById(R.id.headline_content_tv);
      holder1.content_tv.setText(data.get(0).getContent());
      subView1.setTag(holder1);
      subView1.setOnClickListener(headlineItemClickListener1);
    }
    if (subView2 == null) {
      subView2 = (LinearLayout) viewSwitcher1.findViewById(R.id.subView2);
      ViewHolder holder2 = new ViewHolder();
      holder2.content_tv = (TextView) subView2.findViewById(R.id.headline_content_tv);
      subView2.setTag(holder2);
      subView2.setOnClickListener(headlineItemClickListener1);
    }
    if (subView21 == null) {
      subView21 = (LinearLayout) viewSwitcher2.findViewById(R.id.subView21);
      ViewHolder holder1 = new ViewHolder();
      holder1.content_tv = (TextView) subView21.findViewById(R.id.headline_content_tv);
      subView21.setTag(holder1);
      subView21.setOnClickListener(headlineItemClickListener2);
    }
    if (subView22 == null) {
      subView22 = (LinearLayout) viewSwitcher2.findViewById(R.id.subView22);
      ViewHolder holder1 = new ViewHolder();
      holder1.content_tv = (TextView) subView22.findViewById(R.id.headline_content_tv);
      // Index 1 is used only when there is a second item; with one item both slots start on item
      // 0.
      holder1.content_tv.setText(data.get(data.size() > 1 ? 1 : 0).getContent());
      subView22.setTag(holder1);
      subView22.setOnClickListener(headlineItemClickListener2);
    }
    // Child 0 of the first switcher and child 1 of the second match the parities the Runnable uses
    // at currentPosition 0.
    viewSwitcher1.setDisplayedChild(0);
    viewSwitcher1.setInAnimation(getContext(), R.anim.headline_in);
    viewSwitcher1.setOutAnimation(getContext(), R.anim.headline_out);
    viewSwitcher2.setDisplayedChild(1);
    viewSwitcher2.setInAnimation(getContext(), R.anim.headline_in);
    viewSwitcher2.setOutAnimation(getContext(), R.anim.headline_out);
    // The first rotation happens 4 seconds after the data is set; a pending one is replaced.
    removeCallbacks(runnable);
    postDelayed(runnable, 4000);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // A null data means setData was never called, so there is nothing to rotate yet. Otherwise
    // rotation resumes 4 seconds after re-attaching, from the saved position.
    if (data != null) {
      removeCallbacks(runnable);
      postDelayed(runnable, 4000);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    removeCallbacks(runnable);
  }

  public void setData(List<HeadlineBean> data) {
    this.data = data;
    initView();
  }

  public void setHeadlineClickListener(HeadlineClickListener listener) {
    this.listener = listener;
  }

  public interface HeadlineClickListener {
    void onHeadlineClick(HeadlineBean bean);

    void onMoreClick();
  }

  private class ViewHolder {
    TextView content_tv;
  }

  /**
   * Rows in the first switcher report the item at currentPosition, which is the one the first slot
   * shows.
   */
  private OnClickListener headlineItemClickListener1 = new OnClickListener() {
    @Override
    public void onClick(View v) {
      if (listener != null) {
        listener.onHeadlineClick(data.get(currentPosition % data.size()));
      }
    }
  };

  /**
   * Rows in the second switcher report the item after currentPosition, matching what the second
   * slot shows.
   */
  private OnClickListener headlineItemClickListener2 = new OnClickListener() {
    @Override
    public void onClick(View v) {
      if (listener != null) {
        listener.onHeadlineClick(data.get((currentPosition + 1) % data.size()));
      }
    }
  };

}
