/*
 * Shows one campground's details as a fixed list of six RecyclerView rows: name, address, contacts
 * and favorite box; description; a horizontal photo strip; important information; driving
 * directions; and amenities. Each position is its own view type, so onCreateViewHolder inflates a
 * different layout per row and onBindViewHolder fills it from the shared campground object. The
 * favorite box is shown only to users not linked as anonymous Parse users. It looks up the
 * Favorite for contractId and facilityId in the local datastore, then either flips each match or
 * creates a new record, and pins and saves it. Tapping a photo opens GalleryActivity with every
 * photo path and the tapped one.
 */
package com.dravanex.campsites.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.parse.FindCallback;
import com.parse.ParseACL;
import com.parse.ParseAnonymousUtils;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.dravanex.campsites.R;
import com.dravanex.campsites.data.CampgroundDetail;
import com.dravanex.campsites.data.Contact;
import com.dravanex.campsites.data.Photo;
import com.dravanex.campsites.parse.model.Favorite;
import com.dravanex.campsites.ui.GalleryActivity;
import com.dravanex.campsites.util.ConnectionUtil;
import com.dravanex.campsites.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public final class CampgroundDetailAdapter
    extends RecyclerView.Adapter<CampgroundDetailAdapter.BaseViewHolder>
{

    /**
     * Source for every row. onBindViewHolder reads it and its contacts and photos lists without
     * null checks, so all three must be set before the first bind.
     */
    public CampgroundDetail campground;
    /**
     * Only sets the box's initial checked state from its "favorite" key. It may be null, in which
     * case the box is left as it is. The click handler queries the datastore again rather than
     * using this record.
     */
    public Favorite favoriteRecord;
    /**
     * Together with facilityId, this keys the local Favorite lookup and is copied into any newly
     * created Favorite.
     */
    String contractId;
    String facilityId;
    /**
     * Box state captured at click time. It is read only when no Favorite exists yet, to set the
     * new record's value, and stays null until the first click.
     */
    Boolean favoriteChecked;
    /**
     * Used for photo sizing, Glide, the base URL and starting GalleryActivity. onCreateViewHolder
     * uses the parent's context instead.
     */
    Context context;

    /**
     * These values double as adapter positions, because getItemViewType returns the position. They
     * must stay distinct and within 0..5 to match getItemCount.
     */
    public static abstract class ViewHolderType
    {
        static final int CampgroundInfo = 0;
        static final int Description = 1;
        static final int Photo = 2;
        static final int ImportantInfo = 3;
        static final int DrivingDirections = 4;
        static final int Amenities = 5;
    }

    /**
     * Common holder type for the adapter's generic parameter, so one onCreateViewHolder can return
     * any row. onBindViewHolder casts it back according to the view type.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder
    {

        public BaseViewHolder(View itemView)
        {
            super(itemView);
        }
    }

    /**
     * Holds the first row's views. comma1Text and comma2Text are looked up here but never written
     * by onBindViewHolder.
     */
    final class CampgroundInfoViewHolder extends BaseViewHolder
    {
        protected TextView nameText;
        protected TextView addressText;
        protected TextView cityText;
        protected TextView stateText;
        protected TextView zipText;
        protected TextView countryText;
        protected TextView latitudeText;
        protected TextView longitudeText;
        protected TextView contact1Text;
        protected TextView contact2Text;
        protected TextView phone1Text;
        protected TextView phone2Text;
        protected TextView reservationUrlText;
        protected CheckBox favoriteCheckBox;
        protected TextView comma1Text;
        protected TextView comma2Text;

        public CampgroundInfoViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.name);
            addressText = (TextView) view.findViewById(R.id.address);
            cityText = (TextView) view.findViewById(R.id.city);
            stateText = (TextView) view.findViewById(R.id.state);
            zipText = (TextView) view.findViewById(R.id.zip);
            countryText = (TextView) view.findViewById(R.id.country);
            latitudeText = (TextView) view.findViewById(R.id.latitude);
            longitudeText = (TextView) view.findViewById(R.id.longitude);
            contact1Text = (TextView) view.findViewById(R.id.contact1);
            contact2Text = (TextView) view.findViewById(R.id.contact2);
            phone1Text = (TextView) view.findViewById(R.id.phone1);
            phone2Text = (TextView) view.findViewById(R.id.phone2);
            reservationUrlText = (TextView) view.findViewById(R.id.tv_reservationUrl);
            favoriteCheckBox = (CheckBox) view.findViewById(R.id.favorite_button);
            comma1Text = (TextView) view.findViewById(R.id.comma1);
            comma2Text = (TextView) view.findViewById(R.id.comma2);
        }
    }
    final class DescriptionViewHolder extends BaseViewHolder
    {
        protected TextView descriptionText;

        public DescriptionViewHolder(View view)
        {
            super(view);
            descriptionText = (TextView) view.findViewById(R.id.description);
        }
    }
    final class AmenityViewHolder extends BaseViewHolder
    {
        protected TextView amenitiesText;

        public AmenityViewHolder(View view) {
            super(view);
            amenitiesText = (TextView) view.findViewById(R.id.tv_amenities);
        }
    }
    final class DrivingDirectionsViewHolder extends BaseViewHolder
    {
        protected TextView drivingDirectionsText;

        public DrivingDirectionsViewHolder(View view) {
            super(view);
            drivingDirectionsText = (TextView) view.findViewById(R.id.drivingDirection);
        }
    }
    final class ImportantInfoViewHolder extends BaseViewHolder
    {
        protected TextView importantInfoText;

        public ImportantInfoViewHolder(View view) {
            super(view);
            importantInfoText = (TextView) view.findViewById(R.id.importantInformation);
        }
    }
    /**
     * thumbnailWidth and thumbnailHeight are recomputed in pixels on each bind. imageUrl holds the
     * full URL built for the current photo in the bind loop.
     */
    final class PhotoViewHolder extends BaseViewHolder
    {
        protected int thumbnailHeight;
        protected int thumbnailWidth;
        protected String imageUrl;
        protected HorizontalScrollView photoScrollView;
        protected LinearLayout photoGallery;

        public PhotoViewHolder(View view) {
            super(view);
            photoScrollView = (HorizontalScrollView) view.findViewById(R.id.hscrollview1);
            photoGallery = (LinearLayout) view.findViewById(R.id.mygallery);
        }
    }

    /**
     * Only stores references; nothing is loaded until binding.
     */
    public CampgroundDetailAdapter(CampgroundDetail campground, Favorite favoriteRecord, String contractId, String facilityId, Context context)
    {
        this.campground = campground;
        this.favoriteRecord = favoriteRecord;
        this.contractId = contractId;
        this.facilityId = facilityId;
        this.context = context;
    }

    /**
     * Chooses the layout and holder by viewType. Inflating with attachToRoot false lets the
     * RecyclerView add the view itself. Any viewType outside the six cases would return null, but
     * getItemViewType only yields positions below getItemCount, which are 0..5.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Shadows the field, so inflation uses the parent's context.
        Context context = parent.getContext();
        View view;
        BaseViewHolder viewHolder = null;

        switch (viewType)
        {
            case ViewHolderType.CampgroundInfo:
                view = LayoutInflater.from(context).inflate(R.layout.recyclerview_campground_detail, parent, false);
                viewHolder = new CampgroundInfoViewHolder(view);
                break;
            case ViewHolderType.Description:
                view = LayoutInflater.from(context).inflate(R.layout.recyclerview_campground_detail_description, parent, false);
                viewHolder = new DescriptionViewHolder(view);
                break;
            case ViewHolderType.Amenities:
                view = LayoutInflater.from(context).inflate(R.layout.recyclerview_campground_detail_amenity, parent, false);
                viewHolder = new AmenityViewHolder(view);
                break;
            case ViewHolderType.Photo:
                view = LayoutInflater.from(context).inflate(R.layout.recyclerview_campground_detail_photo, parent, false);
                viewHolder = new PhotoViewHolder(view);
                break;
            case ViewHolderType.ImportantInfo:
                view = LayoutInflater.from(context).inflate(R.layout.recyclerview_campground_detail_important_information, parent, false);
                viewHolder = new ImportantInfoViewHolder(view);
                break;
            case ViewHolderType.DrivingDirections:
                view = LayoutInflater.from(context).inflate(R.layout.recyclerview_campground_detail_driving_directions, parent, false);
                viewHolder = new DrivingDirectionsViewHolder(view);
                break;

        }
        return viewHolder;
    }

    /**
     * Dispatches on getItemViewType(position), which equals position, and casts holder to the
     * matching class. Each cast holds because onCreateViewHolder built the holder for that same
     * type.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position)
    {
        if (getItemViewType(position) == ViewHolderType.CampgroundInfo)
        {
            final CampgroundInfoViewHolder campgroundViewHolder = (CampgroundInfoViewHolder) holder;
            // The bind shows the first two contacts; a campground with fewer shows only those it has.
            ArrayList<Contact> contacts = campground.contacts;

            // The name is title-cased before display, and the same conversion is reused when a new
            // Favorite stores facilityName.
            String facilityName = StringUtil.toTitleCase(campground.facilityName);
            ConnectionUtil.setHtmlText(campgroundViewHolder.nameText, facilityName);
            ConnectionUtil.setHtmlText(campgroundViewHolder.addressText, campground.streetAddress);
            campgroundViewHolder.cityText.setText(campground.city);
            campgroundViewHolder.stateText.setText(campground.state);
            campgroundViewHolder.zipText.setText(campground.zip);
            campgroundViewHolder.countryText.setText(campground.country);
            campgroundViewHolder.latitudeText.setText(String.valueOf(campground.latitude));
            campgroundViewHolder.longitudeText.setText(String.valueOf(campground.longitude));
            if (contacts.size() > 0) {
                campgroundViewHolder.contact1Text.setText(contacts.get(0).name);
                campgroundViewHolder.phone1Text.setText(contacts.get(0).number);
                // Linkify turns the number text into a tappable phone link. The second contact
                // gets the same treatment below.
                Linkify.addLinks(campgroundViewHolder.phone1Text, Linkify.PHONE_NUMBERS);
            }
            if (contacts.size() > 1) {
                campgroundViewHolder.contact2Text.setText(contacts.get(1).name);
                campgroundViewHolder.phone2Text.setText(contacts.get(1).number);
                Linkify.addLinks(campgroundViewHolder.phone2Text, Linkify.PHONE_NUMBERS);
            }

            // The reservation URL is placed into the href as-is. Without one, no link is shown.
            String url = "<a href=\"" + campground.reservationUrl +"\">" + "Book Reservation" + "</a>";
            campgroundViewHolder.reservationUrlText.setText(campground.reservationUrl == null ? "" : Html.fromHtml(url));
            // LinkMovementMethod is what makes the anchor produced by Html.fromHtml respond to
            // taps.
            campgroundViewHolder.reservationUrlText.setMovementMethod(LinkMovementMethod.getInstance());

            if (favoriteRecord != null)
            {
                campgroundViewHolder.favoriteCheckBox.setChecked(favoriteRecord.getBoolean("favorite"));
            }

            // Anonymous users get no favorite box; everyone else gets a visible box with a click
            // listener. The listener is set again on every bind, replacing the previous one.
            if (!ParseAnonymousUtils.isLinked(ParseUser.getCurrentUser()))
            {
                campgroundViewHolder.favoriteCheckBox.setVisibility(View.VISIBLE);
                campgroundViewHolder.favoriteCheckBox.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Read before the query because the callback runs later. The box's toggled
                        // state at click time is what a new record stores.
                        favoriteChecked = campgroundViewHolder.favoriteCheckBox.isChecked();
                        Log.d("fav-checkbox", "clicked");
                        ParseQuery<Favorite> query = Favorite.query();
                        query.whereEqualTo("contractID", contractId);
                        query.whereEqualTo("facilityID", facilityId);
                        // Only the local datastore is searched, so a favorite present only on the
                        // server is not found here and a new record is created instead.
                        query.fromLocalDatastore();
                        query.findInBackground(new FindCallback<Favorite>()
                        {
                            public void done(List<Favorite> favorites, ParseException e)
                            {
                                if (e == null)
                                {
                                    // Each existing match flips its own stored value rather than
                                    // taking the box state; for example, a stored true becomes
                                    // false.
                                    if (favorites.size() > 0)
                                    {
                                        for (Favorite favorite : favorites)
                                        {
                                            // Entries missing either key are left unchanged.
                                            if (favorite.getString("contractID") != null && favorite.getString("facilityID") != null)
                                            {
                                                favorite.setFavorite(!favorite.getBoolean("favorite"));
                                                // Pinned under the "favorite" label so
                                                // local-datastore queries find it offline, then
                                                // saved to the server too.
                                                favorite.pinInBackground("favorite");
                                                favorite.saveInBackground();
                                            }
                                        }
                                    } else
                                    {
                                        //  New campground
                                        ParseGeoPoint geoPoint = new ParseGeoPoint(campground.latitude, campground.longitude);
                                        // Built with an ACL for the current user only, the key
                                        // pair, the title-cased name, the box state, and the
                                        // location stored both as numbers and as a ParseGeoPoint.
                                        Favorite favorite = new Favorite();

                                        favorite.setACL(new ParseACL(ParseUser.getCurrentUser()));
                                        favorite.put("contractID", contractId);
                                        favorite.put("facilityID", facilityId);
                                        favorite.put("facilityName", StringUtil.toTitleCase(campground.facilityName));
                                        favorite.setFavorite(favoriteChecked);
                                        favorite.put("latitude", campground.latitude);
                                        favorite.put("longitude", campground.longitude);
                                        favorite.put("geoPoint", geoPoint);
                                        favorite.put("state", campground.state);
                                        favorite.pinInBackground("favorite");
                                        favorite.saveInBackground();
                                    }
                                    // The logged count is the number of matches found, which is 0
                                    // when a new record was created.
                                    Log.d("LDS-ParseFavorite", "Retrieved " + favorites.size() + " favorite(s)");
                                } else
                                {
                                    // Query failures are only logged, and the box keeps its
                                    // toggled state.
                                    Log.d("LDS-ParseFavorite", "Error: " + e.getMessage());
                                }
                            }
                        });
                    }
                });
            }
            else
            {
                campgroundViewHolder.favoriteCheckBox.setVisibility(View.GONE);
            }
        }
        else if (getItemViewType(position) == ViewHolderType.Description)
        {
            // Description, important information and driving directions share one pattern: the
            // text is set through setHtmlText, then Linkify.ALL adds links for web addresses,
            // emails, phone numbers and map addresses found in it.
            DescriptionViewHolder descriptionViewHolder = (DescriptionViewHolder) holder;
            ConnectionUtil.setHtmlText(descriptionViewHolder.descriptionText, campground.description);
            Linkify.addLinks(descriptionViewHolder.descriptionText, Linkify.ALL);
        }
        else if (getItemViewType(position) == ViewHolderType.Photo)
        {
            final PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
            // Photo paths are collected first so that each click handler can send the whole list.
            ArrayList<Photo> photos = campground.photos;
            final ArrayList<String> imageUrls = new ArrayList<>();

            if (photos.size() > 0)
            {
                for (Photo photo : photos)
                {
                    imageUrls.add(photo.url);
                }
            }

            // Converts 180x120 dp to pixels for this screen and truncates to int; at density 2.0
            // that is 360x240.
            photoViewHolder.thumbnailWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, context.getResources().getDisplayMetrics());
            photoViewHolder.thumbnailHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, context.getResources().getDisplayMetrics());

            //  Clear layout before adding photos
            photoViewHolder.photoGallery.removeAllViews();

            // With no photos the strip stays empty after the clear above, so a rebind never shows
            // thumbnails left from an earlier bind.
            if (!imageUrls.isEmpty())
            {
                for (int i = 0; i < imageUrls.size(); i++)
                {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(photoViewHolder.thumbnailWidth, photoViewHolder.thumbnailHeight);
                    ImageView image = new ImageView(context);
                    image.setLayoutParams(layoutParams);
                    image.setScaleType(ImageView.ScaleType.FIT_XY);
                    image.setPadding(10, 0, 10, 0);
                    // View ids are the photo indices 0..n-1.
                    image.setId(i);

                    // Each stored path is appended to the base URL from
                    // ConnectionUtil.getReservationUrl. The holder field is overwritten on every
                    // pass.
                    photoViewHolder.imageUrl = ConnectionUtil.getReservationUrl(context) + imageUrls.get(i);
                    // Captured per photo so each thumbnail's listener sends its own path. The raw
                    // path, not the full URL, identifies the tapped image.
                    final String imageTag = imageUrls.get(i);

                    Glide.with(context)
                            .load(photoViewHolder.imageUrl)
                            .centerCrop()
                            .fitCenter()
                            .dontAnimate()
                            .crossFade()
                            .into(image);

                    // Thumbnails are added in list order, so the strip scrolls through photos in
                    // the order campground.photos holds them.
                    photoViewHolder.photoGallery.addView(image);

                    // Tapping a thumbnail starts GalleryActivity with the whole path list under
                    // "imageurls" and the tapped path under "imageTag".
                    image.setOnClickListener(new View.OnClickListener()
                    {
                        public void onClick(View view) {
                            Intent intent = new Intent(context, GalleryActivity.class);
                            intent.putExtra("imageurls", imageUrls);
                            intent.putExtra("imageTag", imageTag);
                            context.startActivity(intent);
                        }
                    });
                }
            }
        }
        else if (getItemViewType(position) == ViewHolderType.ImportantInfo)
        {
            ImportantInfoViewHolder importantInfoHolder = (ImportantInfoViewHolder) holder;
            ConnectionUtil.setHtmlText(importantInfoHolder.importantInfoText, campground.importantInfo);
            Linkify.addLinks(importantInfoHolder.importantInfoText, Linkify.ALL);
        }
        else if (getItemViewType(position) == ViewHolderType.DrivingDirections)
        {
            DrivingDirectionsViewHolder drivingDirectionsHolder = (DrivingDirectionsViewHolder) holder;
            ConnectionUtil.setHtmlText(drivingDirectionsHolder.drivingDirectionsText, campground.drivingDirections);
            Linkify.addLinks(drivingDirectionsHolder.drivingDirectionsText, Linkify.ALL);
        }
        else if (getItemViewType(position) == ViewHolderType.Amenities)
        {
            AmenityViewHolder amenityViewHolder = (AmenityViewHolder) holder;
            // Amenities are set as plain text from campground.getAmenities(), with no HTML
            // handling or links.
            amenityViewHolder.amenitiesText.setText(campground.getAmenities());
        }

    }

    /**
     * Always six rows, one per ViewHolderType, whatever the campground holds; sections with empty
     * data still get a row.
     */
    @Override
    public int getItemCount() {
        return 6;
    }

    /**
     * Position equals view type, so rows follow ViewHolderType order: info, description, photos,
     * important info, directions, amenities.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
