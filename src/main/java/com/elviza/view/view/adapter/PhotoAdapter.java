/*
 * Groups photos by the place they were taken near and shows them as a sectioned grid laid out by
 * SuperSLiM's GridSLM. setFullPhotoLocations builds candidate sections from the model, assigns
 * each photo to the nearest located section, and flattens the non-empty sections into header and
 * photo items. Each item is tagged with the adapter position of its section's header. Binding
 * loads a MediaStore thumbnail for photo rows, and tapping one posts a ViewPhotoEvent with every
 * photo location in list order and the tapped one's index.
 */
package com.elviza.view.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elviza.view.R;
import com.elviza.view.event.ViewPhotoEvent;
import com.elviza.view.model.Model;
import com.elviza.view.model.MyLocation;
import com.elviza.view.model.Waypoint;
import com.elviza.view.photo.ImageLoader;
import com.elviza.view.util.BusProvider;
import com.elviza.view.view.util.PhotoMetadata;
import com.tonicartos.superslim.GridSLM;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.MyViewHolder> {
    private static final int VIEW_TYPE_HEADER = 1;
    private static final int VIEW_TYPE_CONTENT = 0;

    private ArrayList<LineItem> mItems;

    private final Context mContext;

    public PhotoAdapter(Context context, List<PhotoMetadata> photoMetadata) {
        mContext = context;
        setFullPhotoLocations(photoMetadata);
    }

    public void setFullPhotoLocations(List<PhotoMetadata> photoMetadata) {
        // mItems and the sections are rebuilt from scratch, so repeated calls do not accumulate
        // photos.
        mItems = new ArrayList<>();

        List<WaypointSection> sections = createSections();

        int offset = 0, numSections = 0;
        for(int i=0; i<photoMetadata.size(); i++) {
            PhotoMetadata metadata = photoMetadata.get(i);
            MyLocation photoLocation = metadata.getMyLocation();
            // A photo goes to a section only if it is closer than 25 to it, in the units
            // distanceTo returns.
            double minDistance = 25;
            // createSections always appends the catch-all section with a null location last, so a
            // photo that matches nothing ends up there.
            WaypointSection minSection = sections.get(sections.size()-1);
            for(WaypointSection section: sections) {
                // Sections without coordinates, like the catch-all or a parking section whose
                // location is null, are never distance candidates.
                if(section.getMyLocation() == null) {
                    continue;
                }
                Double distance = section.getMyLocation().distanceTo(photoLocation);
                // Strict comparison means a tie keeps the earlier section, so createSections'
                // order decides ties.
                if(distance < minDistance) {
                    minDistance = distance;
                    minSection = section;
                }
            }
            minSection.getPhotos().add(metadata);
        }

        for(WaypointSection section : sections) {
            if(section.getPhotos().size() > 0) {
                // offset counts photos and numSections counts headers already added, so this is
                // the header's own index in mItems: a first section with 3 photos puts its header
                // at 0 and photos at 1 to 3, and the next header gets 3 + 1 = 4.
                int sectionFirstPosition = offset+numSections;
                mItems.add(new HeaderItem(section.getName(), sectionFirstPosition));
                numSections++;
                for(PhotoMetadata metadata : section.getPhotos()) {
                    mItems.add(new PhotoItem(metadata.getFullPhotoLocation(), sectionFirstPosition));
                    offset++;
                }
            }
        }
    }

    /**
     * Order here is the display order: parking first, then each waypoint that has a location, the
     * cache if its coordinates are known, and the "other" section last.
     */
    private List<WaypointSection> createSections() {
        List<WaypointSection> waypointSections = new ArrayList<>();
        WaypointSection section = new WaypointSection(mContext.getString(R.string.cache_parking), Model.getModel().get_curCache().get_parking());
        waypointSections.add(section);

        // Add all the normal waypoints
        for(Waypoint waypoint : Model.getModel().get_waypointlist()) {
            MyLocation location = waypoint.get_location();
            if(location != null) {
                section = new WaypointSection(waypoint.get_name(), location);
                waypointSections.add(section);
            }
        }

        MyLocation cacheCoords = Model.getModel().get_curCacheInfo().get_cache_location().get_location();
        if(cacheCoords != null) {
            section = new WaypointSection(mContext.getString(R.string.cache), cacheCoords);
            waypointSections.add(section);
        }

        section = new WaypointSection(mContext.getString(R.string.photo_section_other), null);
        waypointSections.add(section);

        return waypointSections;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_photo_header, parent, false);
            return new HeaderViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_photo_thumbnail, parent, false);
            return new PhotoViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final LineItem item = this.mItems.get(position);

        final View itemView = holder.itemView;
        holder.bindItem(item);

        // Set the layout params for SuperSLiM
        GridSLM.LayoutParams layoutParams = new GridSLM.LayoutParams(itemView.getLayoutParams());
        layoutParams.setSlm(GridSLM.ID);
        layoutParams.setColumnWidth(mContext.getResources().getDimensionPixelSize(R.dimen.grid_column_width));
        layoutParams.setFirstPosition(item.sectionFirstPosition);
        itemView.setLayoutParams(layoutParams);

        if(item instanceof PhotoItem) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Locations are collected from mItems at click time in display order; indexOf
                    // returns the first match, so a location listed twice resolves to its first
                    // occurrence.
                    ArrayList<String> images = new ArrayList<>();
                    for(LineItem lineItem : mItems) {
                        if(lineItem instanceof PhotoItem) {
                            images.add(((PhotoItem) lineItem).fullPhotoLocation);
                        }
                    }
                    String clickedUrl = ((PhotoItem) item).fullPhotoLocation;
                    BusProvider.getInstance().post(new ViewPhotoEvent(images, images.indexOf(clickedUrl)));
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        LineItem item = mItems.get(position);
        return (item.isHeader) ? VIEW_TYPE_HEADER : VIEW_TYPE_CONTENT;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Lets onBindViewHolder bind either kind of row through bindItem without knowing which one it
     * got.
     */
    public static abstract class MyViewHolder extends RecyclerView.ViewHolder {

        MyViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bindItem(LineItem item);
    }

    public static class HeaderViewHolder extends MyViewHolder {
        private TextView mTextView;

        HeaderViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.text);
        }

        @Override
        public void bindItem(LineItem item) {
            HeaderItem header = (HeaderItem)item;
            mTextView.setText(header.text);
        }
    }

    public static class PhotoViewHolder extends MyViewHolder {
        private Context mContext;
        private ImageView mImageView;

        PhotoViewHolder(View itemView) {
            super(itemView);
            mContext = itemView.getContext();
            mImageView = (ImageView) itemView.findViewById(R.id.image);
        }

        @Override
        public void bindItem(LineItem item) {
            PhotoItem photoItem = (PhotoItem) item;
            Bitmap bitmap = loadThumbnailImage(mContext, photoItem.fullPhotoLocation);
            mImageView.setImageBitmap(bitmap);
        }
    }

    public static Bitmap loadThumbnailImage(Context context, String fullPhotoLocation) {
        // The last path segment of the location must be the numeric media id, so one ending in /42
        // gives 42; anything non-numeric makes parseInt throw NumberFormatException.
        int image_id = Integer.parseInt(fullPhotoLocation.substring(fullPhotoLocation.lastIndexOf("/") + 1, fullPhotoLocation.length()));
        Bitmap thumb = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), image_id, MediaStore.Images.Thumbnails.MINI_KIND, null);
        // Rotation is corrected only on API levels up to P; newer levels return the thumbnail as
        // it is.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            try {
                thumb = ImageLoader.rotateBitmapIfNecessary(thumb, Uri.parse(fullPhotoLocation), context);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return thumb;
    }

    /**
     * Flat list entry: isHeader picks the view type, and sectionFirstPosition is the index of the
     * header of its section.
     */
    private static class LineItem {
        public int sectionFirstPosition;
        public boolean isHeader;

        public LineItem(boolean isHeader, int sectionFirstPosition) {
            this.isHeader = isHeader;
            this.sectionFirstPosition = sectionFirstPosition;
        }
    }

    private static class HeaderItem extends LineItem {
        public String text;

        public HeaderItem(String text, int sectionFirstPosition) {
            super(true, sectionFirstPosition);
            this.text = text;
        }
    }

    private static class PhotoItem extends LineItem {
        public String fullPhotoLocation;

        public PhotoItem(String fullPhotoLocation, int sectionFirstPosition) {
            super(false, sectionFirstPosition);
            this.fullPhotoLocation = fullPhotoLocation;
        }
    }

    /**
     * Candidate section made by createSections; photos is filled only in setFullPhotoLocations and
     * is read there right away to emit items.
     */
    private class WaypointSection {
        private String name;
        private MyLocation myLocation;
        private List<PhotoMetadata> photos;

        public WaypointSection(String name, MyLocation myLocation) {
            this.name = name;
            this.myLocation = myLocation;
            this.photos = new ArrayList<>();
        }

        public String getName() {
            return name;
        }

        public MyLocation getMyLocation() {
            return myLocation;
        }

        public List<PhotoMetadata> getPhotos() {
            return photos;
        }
    }
}
