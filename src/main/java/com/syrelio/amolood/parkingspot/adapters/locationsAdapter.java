/*
 * Shows saved parking records as rows in a RecyclerView. Each row gets a local date and time from
 * the record's parkingTime seconds, its description or a fallback string, its location name, and a
 * map thumbnail that Glide loads from a static-map URL built from lat and lng. Tapping the delete
 * icon passes the record id to the listener and then drops the row from the backing list. The bulk
 * methods either replace or append the list, and every change refreshes the whole view.
 */
package com.syrelio.amolood.parkingspot.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.syrelio.amolood.parkingspot.R;
import com.syrelio.amolood.parkingspot.interfaces.onLocationDelete;
import com.syrelio.amolood.parkingspot.modal.currentParkingModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class locationsAdapter extends RecyclerView.Adapter<locationsAdapter.DataObjectHolder> {
    private static String TAG = locationsAdapter.class.getSimpleName();
    /**
     * Starts empty. The three-argument constructor stores the caller's list itself, so clear, add
     * and remove here change that same list object.
     */
    private ArrayList<currentParkingModel> locationsList = new ArrayList<>();
    private Context context;
    /**
     * Called from the delete icon's click handler, so it must be non-null before a row's delete
     * icon can be tapped.
     */
    onLocationDelete mListener;// interface onDelete

    public locationsAdapter(Context context, onLocationDelete mListener) {
        this.context = context;
        this.mListener = mListener;
    }

    public locationsAdapter(Context context, ArrayList<currentParkingModel> cartList, onLocationDelete mListener) {
        this.context = context;
        this.locationsList = cartList;
        this.mListener = mListener;
    }

    public void clearAll() {
        locationsList.clear();
        notifyDataSetChanged();
    }

    /**
     * Clears first and then copies in the items of dataset, so an empty dataset leaves no rows.
     */
    public void addAndClear(List<currentParkingModel> dataset) {
        locationsList.clear();
        locationsList.addAll(dataset);
        notifyDataSetChanged();
    }

    /**
     * Appends without checking for duplicates, so adding the same records twice shows them twice.
     */
    public void addDataToList(List<currentParkingModel> dataset) {
        locationsList.addAll(dataset);
        notifyDataSetChanged();
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_location, parent, false);
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        final currentParkingModel loc = locationsList.get(position);
        // Both formatters are built again on every bind; "d MMM yyyy" gives day, short month name
        // and year, and "HH:mm:ss" gives 24-hour time.
        SimpleDateFormat sdfDate = new SimpleDateFormat("d MMM yyyy");
        SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm:ss");

        // The device's default zone makes the stored instant display as local wall-clock time.
        sdfDate.setTimeZone(TimeZone.getDefault());
        sdfTime.setTimeZone(TimeZone.getDefault());
        //Set the date to date and time format
        holder.tvDate.setText(sdfDate.format(new Date(loc.parkingTime * 1000L)));
        // parkingTime is in seconds and Date wants milliseconds, so 1500 becomes 1500000. The L
        // suffix keeps the product in long arithmetic.
        holder.tvTime.setText(sdfTime.format(new Date(loc.parkingTime * 1000L)));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Only null falls back to the resource string; an empty description is shown as empty
        // text.
        holder.tvDescription.setText(loc.description == null ? context.getString(R.string.no_description) : loc.description);
        // Concatenating with an empty string turns any value into text, and null shows as the word
        // null.
        holder.tvLocationName.setText(loc.locationName + "");
        // The map is centred on the parked coordinates and marks them, at zoom 12 and 400x250
        // pixels.
        String url = "http://maps.google.com/maps/api/staticmap?center="
                + loc.lat + "," + loc.lng + "&zoom=12&size=400x250&sensor=false&&markers=" + loc.lat + "," + loc.lng;
        // With disk caching off, each bind fetches the image again; the launcher icon shows while
        // it loads.
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.ic_launcher)
                        .diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(holder.ivMap);
        Log.e("LoadingImgUrl", url);
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the record id before the row is removed here, so the stored
                // record and the list row are both deleted.
                mListener.onDeleteLocation(loc.id);
                deleteItem(position);
            }
        });
    }

    /**
     * Removes by list index and redraws every row; an index outside the list throws
     * IndexOutOfBoundsException.
     */
    public void deleteItem(int index) {
        locationsList.remove(index);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return locationsList.size();
    }

    /**
     * Looks up the six child views once per inflated row so that binding can reuse them.
     */
    public static class DataObjectHolder extends RecyclerView.ViewHolder {
        ImageView ivDelete;
        ImageView ivMap;
        TextView tvDate;
        TextView tvTime;
        TextView tvDescription;
        TextView tvLocationName;

        public DataObjectHolder(View itemView) {
            super(itemView);
            ivDelete = itemView.findViewById(R.id.ivDelete);
            ivMap = itemView.findViewById(R.id.ivMap);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvDescription = itemView.findViewById(R.id.tvDescription);
            tvLocationName = itemView.findViewById(R.id.tvLocationName);
        }
    }
}
