/*
 * Feeds a list view with album rows: row 0 shows a separate header item, and each later row shows
 * one album from the list, so positions are shifted by one. getCount stays at zero until both the
 * album list and the header are set, which keeps getView and getItem from reading a missing header
 * or list. Each row shows the bucket name and count, plus a thumbnail that ImageLoader2 loads into
 * the row's image view. release empties and drops the list, after which the adapter reports no
 * rows.
 */
package com.sellelor.uc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.base.media.AlbumsMediaInfo;
import com.sellelor.uc.base.media.ImageLoader2;

import java.util.List;

public class AlbumsAdapter extends BaseAdapter {
    private List<AlbumsMediaInfo> albums;
    private Context context;
    private boolean showHeader = true;
    private ImageLoader2 imageLoader;
    /**
     * Item shown in row 0; while it is null the adapter reports no rows at all.
     */
    private AlbumsMediaInfo headerItem;

    public AlbumsAdapter(Context context, List<AlbumsMediaInfo> albums, ImageLoader2 imageLoader) {
        this.context = context;
        this.albums = albums;
        this.imageLoader = imageLoader;
    }

    /**
     * Keeps the given list by reference without copying. It only notifies when a header exists,
     * because without one getCount is zero both before and after the swap.
     */
    public void setAlbums(List<AlbumsMediaInfo> albums) {
        this.albums = albums;
        if (headerItem != null) {
            notifyDataSetChanged();
        }
    }

    public void setHeaderItem(AlbumsMediaInfo albumsMediaInfo) {
        headerItem = albumsMediaInfo;
        notifyDataSetChanged();
    }

    /**
     * One extra row for the header. Zero while albums is null, which includes after release, and
     * until the header is set, as getView reads it for row 0.
     */
    @Override
    public int getCount() {
        if (albums == null || headerItem == null) {
            return 0;
        }
        return albums.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public Object getItem(int position) {
        if (position == 0) {
            return headerItem;
        }
        // Row 1 maps to album 0, row 2 to album 1, and so on.
        return albums.get(position - 1);
    }

    public boolean getShowHeader() {
        return showHeader;
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    private void recycleHeader() {
    }

    /**
     * Clears the list in place before dropping the reference, so a caller holding the same list
     * object sees it emptied too, since the adapter never copies it.
     */
    public void release() {
        if (albums != null) {
            recycleHeader();
            albums.clear();
            albums = null;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.photo_album_item, null);
            holder = new AlbumViewHolder();
            holder.thumbnail = ((ImageView) convertView.findViewById(R.id.albums_item_img));
            holder.videoMask = ((ImageView) convertView.findViewById(R.id.albums_video_mask));
            holder.nameView = ((TextView) convertView.findViewById(R.id.name));
            holder.countView = ((TextView) convertView.findViewById(R.id.count));
            convertView.setTag(holder);
        }
        else {
            holder = (AlbumViewHolder) convertView.getTag();
        }
        AlbumsMediaInfo info = position == 0 ? headerItem : albums.get(position - 1);
        // Tags the image view with the path it should show, so a recycled row's view carries the
        // path of its current item.
        holder.thumbnail.setTag(info.thumbPath);
        holder.nameView.setText(info.bucketName);
        holder.countView.setText(String.valueOf(info.count));
        imageLoader.loadImage(info.thumbId, info.thumbPath, holder.thumbnail, R.drawable.albums_default_icon);
        return convertView;
    }

    private class AlbumViewHolder {
        ImageView thumbnail;
        ImageView videoMask;
        TextView nameView;
        TextView countView;
    }
}
