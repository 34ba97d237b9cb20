/*
 * Shows a list of to-do items in a RecyclerView. The constructor keeps the caller's list
 * reference, so addItem and removeItem change that list. A finished item is drawn with dimmed,
 * struck-through text, an unclickable checkbox and no trash icon. A pending item gets normal
 * colour, a clickable checkbox and a visible trash icon. Checking a pending item moves it in
 * storage from the pending keys to the finished keys and moves it within the list; the trash icon
 * only removes it. Both actions refresh the widgets.
 */
package com.dortetra.todolist;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortetra.todolist.SwipeFunction.SwipeLayout;

import java.util.Date;
import java.util.List;

public class ToDoItemDataAdapter extends RecyclerView.Adapter<ToDoItemDataAdapter.ItemViewHolder>{

    public List<ToDoItem> items;
    private Context context;
    public ToDoItemDataAdapter(List<ToDoItem> items){
        this.items=items;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The context is captured from the parent; binding and the click handlers use it, so a
        // view holder must be created before any bind.
        context = viewGroup.getContext();
        View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.todo_item, viewGroup, false);
        return new ItemViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder viewHolder, final int position) {
        final ToDoItem item=items.get(position);


        // set font
        viewHolder.textView.setTypeface(Utilities.getSetofontTypeface(context));

        viewHolder.textView.setText(item.getTodoJob());
        Drawable draw0 = Utilities.getThemeAttrDrawable(context,R.attr.itemCheckbox0);
        Drawable draw1 = Utilities.getThemeAttrDrawable(context,R.attr.itemCheckbox1);

        int color0 = Utilities.getThemeAttrColor(context,R.attr.dimFinishedJobText);
        int color1 = Utilities.getThemeAttrColor(context,R.attr.toDoItemText);

        // Styling is set in both branches because recycled views may still carry the other state.
        if(item.getIsFinished()){
            // finished
            viewHolder.checkBtn.setBackground(draw0);
            viewHolder.checkBtn.setClickable(false);

            viewHolder.textView.setTextColor(color0);

            // Strike-through is added with OR so the other paint flags are kept. The pending
            // branch clears it again, because views get recycled.
            viewHolder.textView.setPaintFlags(viewHolder.textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // no trash2
            viewHolder.trash2.setVisibility(View.GONE);
        } else{
            // no finished
            viewHolder.checkBtn.setBackground(draw1);
            viewHolder.checkBtn.setClickable(true);

            viewHolder.textView.setTextColor(color1);
            viewHolder.textView.setPaintFlags(viewHolder.textView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

            // has trash2
            viewHolder.trash2.setVisibility(View.VISIBLE);
        }
        // Only pending rows get listeners; finished rows rely on the unclickable checkbox and the
        // hidden trash icon instead.
        if(!item.getIsFinished()) {
            viewHolder.checkBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Order matters: the item leaves the pending store and the list first, and is
                    // then stamped with the current time and saved under the finished keys.
                    Utilities.removeToDoListItem(context, Utilities.key_SharedPreferences_ToDoJob, Utilities.key_itemNum, item.getKeyName(), item.getKeyDate());

                    removeItem(position);


                    Date now = new Date();
                    item.setDateTime(now);
                    item.setIsFinished(true);
                    Utilities.setItemPref(context
                            , Utilities.key_Finished_SharedPreferences_ToDoJob
                            , Utilities.key_Finished_itemNum
                            , item);

                    // The insertion index is the number of items left in the pending store. With 4
                    // pending items, checking one leaves 3, so the item goes in at index 3. If the
                    // list holds pending items first, that puts it right after them.
                    List<ToDoItem> templist = Utilities.getItemList(context, Utilities.key_SharedPreferences_ToDoJob, Utilities.key_itemNum);
                    int num = templist.size();

                    addItem(num,item);


                }
            });

            // The trash icon deletes the item from the pending store and the list without
            // recording it as finished.
            viewHolder.trash2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Utilities.removeToDoListItem(context, Utilities.key_SharedPreferences_ToDoJob, Utilities.key_itemNum, item.getKeyName(), item.getKeyDate());

                    removeItem(position);


                }
            });
        }


    }
    /**
     * Rows after the insertion point are marked changed so they rebind and pick up their new
     * positions.
     */
    private void addItem(int position,ToDoItem item){
        items.add(position,item);
        notifyItemInserted(position);
        notifyItemRangeChanged(position,getItemCount());
        Utilities.updateWidget(context);
    }
    /**
     * Rows after the removal point are rebound so their click handlers capture shifted positions.
     */
    private void removeItem(int position){
        items.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position,getItemCount());
        Utilities.updateWidget(context);
    }
    @Override
    public int getItemCount() {
        return items.size();
    }



    public class ItemViewHolder extends RecyclerView.ViewHolder{
        private TextView textView;
        private SwipeLayout sample1;
        private Button checkBtn;
        private ImageView trash2;

        public ItemViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.hover);
            sample1 = (SwipeLayout)view.findViewById(R.id.sample1);

            checkBtn = (Button)view.findViewById(R.id.checkBtn);
            trash2 = (ImageView)view.findViewById(R.id.trash2);

        }



    }
}
