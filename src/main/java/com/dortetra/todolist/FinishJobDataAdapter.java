/*
 * Binds a list of finished to-do items to a RecyclerView. Each row shows the item's job text and a
 * formatted timestamp in the font that Utilities supplies, and rows alternate between two theme
 * colors. The Context is captured when a holder is created and reused when binding, which works
 * because RecyclerView always creates a holder before binding it.
 */
package com.dortetra.todolist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class FinishJobDataAdapter extends RecyclerView.Adapter<FinishJobDataAdapter.ViewHolder> {
    /**
     * Set only in onCreateViewHolder; onBindViewHolder reads it for fonts and colors, so binding
     * before any holder exists would pass null.
     */
    private Context context;
    /**
     * The list is held by reference and is public, so code outside can change it; getItemCount
     * reads its size on each call.
     */
    public List<ToDoItem> finishedjob;

    public FinishJobDataAdapter(List<ToDoItem> _finishedjob) {
        finishedjob = _finishedjob;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView word;
        private TextView result;
        private RelativeLayout itemcardview;

        public ViewHolder(View view) {
            super(view);
            // The lookups use ids from R.layout.finished_job, so this holder only works with views
            // inflated from that layout.
            word = (TextView) view.findViewById(R.id.word);
            result = (TextView) view.findViewById(R.id.result);
            itemcardview = (RelativeLayout) view.findViewById(R.id.cardviewitem);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        context = parent.getContext();
        // attachToRoot is false because the RecyclerView adds the row view itself; the parent is
        // passed only so the layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.finished_job, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        ToDoItem _job = finishedjob.get(position);

        // The typeface is requested from Utilities on every bind, once for each of the two text
        // views.
        holder.word.setTypeface(Utilities.getSetofontTypeface(context));
        holder.result.setTypeface(Utilities.getSetofontTypeface(context));

        holder.word.setText(_job.getTodoJob());
        holder.result.setText(Utilities.getDateTimeString(_job.getDateTime()));

        // Both theme colors are resolved on each bind; position 0 gets colorListBackground2 and
        // position 1 gets colorListBackground.
        int evenColor = Utilities.getThemeAttrColor(context, R.attr.colorListBackground2);
        int oddColor = Utilities.getThemeAttrColor(context, R.attr.colorListBackground);

        // Alternate row background colors
        if (position % 2 == 0) {
            holder.itemcardview.setBackgroundColor(evenColor);
        } else {
            holder.itemcardview.setBackgroundColor(oddColor);
        }

    }

    @Override
    public int getItemCount() {
        // The count follows the current size of the shared list, so an empty list shows no rows.
        return finishedjob.size();
    }
}
