/*
 * Feeds a RecyclerView from a mixed list of month headers and events. An EventItemHeader entry
 * gets view type 0, and every other entry gets type 1. getItemViewType picks the type,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder casts the entry
 * and holder to the same pair, so these three must agree. The list is held by reference, not
 * copied. The owner changes it and must call a notify method for the rows to refresh.
 */
package de.drarerel.lcd.ui.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.drarerel.lcd.R;
import de.drarerel.lcd.model.EventItem;
import de.drarerel.lcd.model.EventItemHeader;
import de.drarerel.lcd.model.IEventListItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class EventListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the caller's list itself. Changes the caller makes appear here after a notify call.
     */
    private List<IEventListItem> _items;

    public EventListAdapter(List<IEventListItem> objects) {
        this._items = objects;
    }

    /**
     * Caches the view lookups of an event row so that binding does not search the layout again.
     */
    static final class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView titleTextView;
        TextView dateTextView;
        ImageView detailsImageView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            dateTextView = (TextView) itemView.findViewById(R.id.eventgrouplist_item_date);
            titleTextView = (TextView) itemView.findViewById(R.id.eventgrouplist_item_text);
            detailsImageView = (ImageView) itemView.findViewById(R.id.image_navigate_next);
        }
    }

    static final class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.eventgrouplist_header_text);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        // getItemViewType returns only 0 or 1, so these two cases cover every row this adapter
        // produces.
        switch( viewType ) {
            case 0: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listlayout_eventgroup, parent, false);
                viewHolder = new HeaderViewHolder(view);
                break;
            }
            case 1: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listlayout_eventitem, parent, false);
                viewHolder = new ItemViewHolder(view);
                break;
            }
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        switch(this.getItemViewType(position)) {
            case 0: {
                EventItemHeader eventItemHeader = (EventItemHeader)getItemAtPosition(position);
                HeaderViewHolder headerViewHolder = (HeaderViewHolder)holder;
                // The header shows its start date as the full month name and the four-digit year,
                // in the default locale.
                SimpleDateFormat groupDateFormat = new SimpleDateFormat("MMMM yyyy");
                headerViewHolder.textView.setText(groupDateFormat.format(eventItemHeader.getStartDate()));
                break;
            }
            case 1: {
                EventItem eventItem = (EventItem)getItemAtPosition(position);
                ItemViewHolder itemViewHolder = (ItemViewHolder)holder;
                // An event at a quarter past eight in the evening on the fifth day of the third
                // month reads "05.03. 20:15".
                SimpleDateFormat eventListDateFormat = new SimpleDateFormat("dd.MM. HH:mm");

                // The start date is converted to java.util.Date for both the formatter and the
                // today check.
                Date startDate = eventItem.getStartDate().toDate();
                itemViewHolder.dateTextView.setText(eventListDateFormat.format(startDate));
                itemViewHolder.titleTextView.setText(eventItem.getDescription());

                Context context = itemViewHolder.itemView.getContext();
                int colorForeground = 0;
                // isToday compares against the current day in the device time zone. Today's events
                // turn red. Both branches set the color because recycled holders would otherwise
                // keep a previous row's red.
                if(DateUtils.isToday(startDate.getTime())) {
                    colorForeground = ContextCompat.getColor(context, R.color.foreground_red);
                } else {
                    colorForeground = ContextCompat.getColor(context, R.color.colorForeground);
                }

                itemViewHolder.dateTextView.setTextColor(colorForeground);
                itemViewHolder.titleTextView.setTextColor(colorForeground);

                // Both branches set the visibility for the same recycling reason. INVISIBLE keeps
                // the icon's space, so the row layout does not shift.
                if(eventItem.hasDetails()) {
                    itemViewHolder.detailsImageView.setVisibility(View.VISIBLE);
                } else {
                    itemViewHolder.detailsImageView.setVisibility(View.INVISIBLE);
                }

                break;
            }
        }
    }

    @Override
    public int getItemViewType (int position) {

        final IEventListItem eventListItem = getItemAtPosition(position);
        // Any entry that is not a header becomes type 1 and is later cast to EventItem in
        // onBindViewHolder.
        if (eventListItem instanceof EventItemHeader){
            return 0;
        }

        return 1;
    }

    @Override
    public int getItemCount() {
        return this._items.size();
    }

    public IEventListItem getItemAtPosition(int position) {
        // List.get throws IndexOutOfBoundsException for a position outside 0 to size minus 1.
        return this._items.get(position);
    }
}
