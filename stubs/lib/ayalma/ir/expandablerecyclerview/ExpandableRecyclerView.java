/*
 * Stand-in for ayalma.ir.expandablerecyclerview.ExpandableRecyclerView (ayalma's ExpandableRecyclerView),
 * which no Maven registry serves. Used by Adapter/ExpandableAdapter.java. A vertical RecyclerView whose
 * Adapter lays out groups, each followed by its children while it is expanded; tapping a group row
 * expands or collapses it. SimpleGroupViewHolder is a ready-made group row showing one line of text.
 */
package ayalma.ir.expandablerecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ExpandableRecyclerView extends RecyclerView {

    public ExpandableRecyclerView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ExpandableRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ExpandableRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context));
        }
    }

    /**
     * Adapter over groups of type P, each with children of type C. Rows are flattened in order: a group row,
     * then its child rows when the group is expanded. Groups start collapsed.
     *
     * @param <CVH> holder of a child row
     * @param <GVH> holder of a group row
     * @param <P>   group item
     * @param <C>   child item
     */
    public static abstract class Adapter<CVH extends RecyclerView.ViewHolder, GVH extends SimpleGroupViewHolder, P, C>
            extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /** View type of group rows; child rows use the types from getChildItemViewType. */
        private static final int TYPE_GROUP = Integer.MIN_VALUE;

        private final SparseBooleanArray expandedGroups = new SparseBooleanArray();

        public abstract int getGroupItemCount();

        public abstract int getChildItemCount(int groupPosition);

        public abstract P getGroupItem(int groupPosition);

        public abstract C getChildItem(int groupPosition, int childPosition);

        protected abstract GVH onCreateGroupViewHolder(ViewGroup parent);

        protected abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

        /** View type of a child row; must not be Integer.MIN_VALUE, which marks group rows. */
        public int getChildItemViewType(int groupPosition, int childPosition) {
            return 0;
        }

        /** Binds a group row: shows whether it is expanded and makes a tap toggle it. */
        public void onBindGroupViewHolder(final GVH holder, final int groupPosition) {
            holder.setExpanded(isExpanded(groupPosition));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleGroup(groupPosition);
                    holder.setExpanded(isExpanded(groupPosition));
                }
            });
        }

        /** Binds a child row. Subclasses fill the row; the base has nothing to add to it. */
        public void onBindChildViewHolder(CVH holder, int groupPosition, int childPosition) {
        }

        public boolean isExpanded(int groupPosition) {
            return expandedGroups.get(groupPosition, false);
        }

        /** Expands a collapsed group or collapses an expanded one, and updates the rows on screen. */
        public void toggleGroup(int groupPosition) {
            int groupRow = rowOfGroup(groupPosition);
            int children = getChildItemCount(groupPosition);
            if (isExpanded(groupPosition)) {
                expandedGroups.delete(groupPosition);
                if (children > 0) {
                    notifyItemRangeRemoved(groupRow + 1, children);
                }
            } else {
                expandedGroups.put(groupPosition, true);
                if (children > 0) {
                    notifyItemRangeInserted(groupRow + 1, children);
                }
            }
            notifyItemChanged(groupRow);
        }

        @Override
        public final int getItemCount() {
            int count = 0;
            int groups = getGroupItemCount();
            for (int g = 0; g < groups; g++) {
                count += 1 + (isExpanded(g) ? getChildItemCount(g) : 0);
            }
            return count;
        }

        @Override
        public final int getItemViewType(int position) {
            long at = locate(position);
            int child = childOf(at);
            return child < 0 ? TYPE_GROUP : getChildItemViewType(groupOf(at), child);
        }

        @NonNull
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_GROUP) {
                return onCreateGroupViewHolder(parent);
            }
            return onCreateChildViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            long at = locate(position);
            int child = childOf(at);
            if (child < 0) {
                onBindGroupViewHolder((GVH) holder, groupOf(at));
            } else {
                onBindChildViewHolder((CVH) holder, groupOf(at), child);
            }
        }

        /** Adapter row of the given group's own row. */
        private int rowOfGroup(int groupPosition) {
            int row = 0;
            for (int g = 0; g < groupPosition; g++) {
                row += 1 + (isExpanded(g) ? getChildItemCount(g) : 0);
            }
            return row;
        }

        /** Maps an adapter row to (group, child), packed in a long; child is -1 for a group row. */
        private long locate(int position) {
            int row = 0;
            int groups = getGroupItemCount();
            for (int g = 0; g < groups; g++) {
                if (row == position) {
                    return pack(g, -1);
                }
                row++;
                if (isExpanded(g)) {
                    int children = getChildItemCount(g);
                    if (position < row + children) {
                        return pack(g, position - row);
                    }
                    row += children;
                }
            }
            throw new IndexOutOfBoundsException("No row " + position + " in " + row + " rows");
        }

        private static long pack(int group, int child) {
            return ((long) group << 32) | (child & 0xffffffffL);
        }

        private static int groupOf(long packed) {
            return (int) (packed >> 32);
        }

        private static int childOf(long packed) {
            return (int) packed;
        }
    }

    /** A group row with one line of text and a +/− mark telling whether the group is open. */
    public static class SimpleGroupViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleView;
        private final TextView indicatorView;

        public SimpleGroupViewHolder(Context context) {
            super(createRow(context));
            LinearLayout row = (LinearLayout) itemView;
            titleView = (TextView) row.getChildAt(0);
            indicatorView = (TextView) row.getChildAt(1);
        }

        public void setText(String text) {
            titleView.setText(text);
        }

        void setExpanded(boolean expanded) {
            indicatorView.setText(expanded ? "\u2212" : "+");
        }

        private static View createRow(Context context) {
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    context.getResources().getDisplayMetrics());

            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView title = new TextView(context);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

            TextView indicator = new TextView(context);
            indicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            indicator.setText("+");
            row.addView(indicator, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return row;
        }
    }
}
