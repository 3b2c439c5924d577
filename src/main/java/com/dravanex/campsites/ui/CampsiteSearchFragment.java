/*
 * Runs campground, campground-detail and campsite searches against the reservation service in
 * AsyncTasks, parses each XML reply with a pull parser into fragment fields, and posts the results
 * as sticky EventBus events. It also starts local-datastore queries that load cached reviews or
 * sync unsynced notes and reviews. Requests arrive as events, which are handled only while the
 * fragment is registered, between onResume and onPause. A campground-list request first loads
 * reviews, and ReviewsLoadCallback then calls startCampgroundSearch, so ratings come from those
 * reviews. Running flags allow one task of each kind at a time, and onDestroy cancels any still
 * running.
 */
package com.dravanex.campsites.ui;

import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.google.common.collect.ComparisonChain;
import com.parse.ParseAnonymousUtils;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.dravanex.campsites.data.Amenity;
import com.dravanex.campsites.data.CampgroundData;
import com.dravanex.campsites.data.CampgroundDetail;
import com.dravanex.campsites.data.Campsite;
import com.dravanex.campsites.data.Contact;
import com.dravanex.campsites.data.InformationLink;
import com.dravanex.campsites.data.Photo;
import com.dravanex.campsites.event.CampgroundDetailLoadedEvent;
import com.dravanex.campsites.event.CampgroundDetailRequestEvent;
import com.dravanex.campsites.event.CampgroundListEvent;
import com.dravanex.campsites.event.CampgroundListRequestEvent;
import com.dravanex.campsites.event.CampsitesLoadedEvent;
import com.dravanex.campsites.event.CampsitesRequestEvent;
import com.dravanex.campsites.event.LocationEvent;
import com.dravanex.campsites.event.NotesSyncRequestEvent;
import com.dravanex.campsites.event.ReviewPostedEvent;
import com.dravanex.campsites.parse.model.Campground;
import com.dravanex.campsites.parse.model.Note;
import com.dravanex.campsites.parse.model.Review;
import com.dravanex.campsites.util.ConnectionUtil;
import com.dravanex.campsites.util.NetworkUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class CampsiteSearchFragment extends Fragment {
  /**
   * Each task field is paired with a running flag below, and the flag, not the field, decides
   * whether a new task of that kind may start.
   */
  private CampgroundSearchTask searchTask;
  private CampgroundDetailTask detailTask;
  private SiteSearchTask siteTask;

  /**
   * Each flag is set when its task starts and cleared in onPostExecute or onCancelled, so a
   * request that arrives meanwhile starts no second task of that kind.
   */
  private boolean searchRunning;
  private boolean detailRunning;
  private boolean siteRunning;
  /**
   * Device coordinates from the sticky LocationEvent; 0.0 in both means no fix, and the distance
   * code then treats the position as unknown.
   */
  private Double latitude = 0.0;
  private Double longitude = 0.0;
  private boolean hasLocation;
  private boolean availableOnly;
  /**
   * Written by whichever task ran last and passed in that task's result event; a task that skips
   * the network leaves it unchanged.
   */
  private boolean connectionFailed;

  /**
   * Query string from the launching intent's "options" extra; when it is null the campground
   * search is centred on the device coordinates instead.
   */
  private String searchQuery;
  private String contractCode;
  private String parkId;
  /**
   * Starts empty; each campground search replaces it with a fresh list before parsing, then
   * onPostExecute sorts that list in place.
   */
  private List<Campground> campgrounds = Collections.emptyList();
  private List<Campsite> sites;
  /**
   * Package-private so ReviewsLoadCallback can store the cached reviews here; the rating lookups
   * done during a campground search read this list.
   */
  List<Review> reviews = Collections.emptyList();
  /**
   * Holds map markers only for listed campgrounds that have both coordinates, so it can be shorter
   * than campgrounds.
   */
  private ArrayList<CampgroundData> campgroundMarkers;

  private CampgroundDetail campgroundDetail;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Retaining the instance keeps running tasks and their parsed results alive across activity
    // re-creation until onDestroy.
    setRetainInstance(true);

    // availableOnly and searchQuery are read from the intent once, at creation, and are not
    // refreshed afterwards.
    availableOnly = getActivity().getIntent().getBooleanExtra("availability", false);
    searchQuery = getActivity().getIntent().getStringExtra("options");
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // cancel(false) does not interrupt the request, but AsyncTask then calls onCancelled instead
    // of onPostExecute, so no result event is posted after destruction.
    if (detailRunning) {
      detailTask.cancel(false);
      detailTask = null;
      detailRunning = false;
    }
    if (searchRunning) {
      searchTask.cancel(false);
      searchTask = null;
      searchRunning = false;
    }
    if (siteRunning) {
      siteTask.cancel(false);
      siteTask = null;
      siteRunning = false;
    }
  }

  /**
   * Called by ReviewsLoadCallback after cached reviews have loaded or failed to load; ignored
   * while a search is already running.
   */
  public void startCampgroundSearch() {
    if (!searchRunning) {
      searchTask = new CampgroundSearchTask();
      searchTask.execute();
      searchRunning = true;
    }
  }

  @Subscribe
  public void onEvent(CampgroundListRequestEvent event) {
    // Reviews come only from the local datastore; the search itself is started from
    // ReviewsLoadCallback, so ratings use whatever this query returns.
    ParseQuery<Review> query = Review.query();
    query.fromLocalDatastore();
    query.findInBackground(new ReviewsLoadCallback(this));
  }

  @Subscribe
  public void onEvent(CampgroundDetailRequestEvent event) {
    // Initiate a background task to fetch the campground's details.
    contractCode = event.contractCode;
    parkId = event.parkId;

    // A request during a running detail fetch only changes contractCode and parkId; the running
    // task reads those fields when it builds its URL.
    if (!detailRunning) {
      detailTask = new CampgroundDetailTask();
      detailTask.execute();
      detailRunning = true;
    }
  }

  @Subscribe
  public void onEvent(CampsitesRequestEvent event) {
    // Initiate a background task to fetch the campground's campsites.
    contractCode = event.contractCode;
    parkId = event.parkId;

    // Same single-task rule as the detail request; the detail and campsite tasks read the same
    // contractCode and parkId fields.
    if (!siteRunning) {
      siteTask = new SiteSearchTask();
      siteTask.execute();
      siteRunning = true;
    }
  }

  @Subscribe
  public void onEvent(NotesSyncRequestEvent event) {
    // Sync runs only with a network and a non-anonymous current user; otherwise unsynced notes
    // stay flagged until a later request.
    if (NetworkUtils.isNetworkAvailable(getActivity())
        && !ParseAnonymousUtils.isLinked(ParseUser.getCurrentUser())) {
      ParseQuery<Note> query = Note.query();
      // Notes whose synced flag is false have not been saved to the server yet; NoteSyncCallback
      // marks each one and saves it.
      query.whereEqualTo("synced", false);
      query.fromLocalDatastore();
      query.findInBackground(new NoteSyncCallback(this));
    }
  }

  @Subscribe
  public void onEvent(ReviewPostedEvent event) {
    // Same conditions as the note sync, applied to reviews that are still flagged as unsynced.
    if (NetworkUtils.isNetworkAvailable(getActivity())
        && !ParseAnonymousUtils.isLinked(ParseUser.getCurrentUser())) {
      ParseQuery<Review> query = Review.query();
      query.whereEqualTo("synced", false);
      query.fromLocalDatastore();
      query.findInBackground(new ReviewSyncCallback(this));
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onResume() {
    super.onResume();

    // Registering here and unregistering in onPause means request events posted while the fragment
    // is paused are not handled by it.
    EventBus.getDefault().register(this);

    // Being sticky, the last posted location is read even if it was posted before registration;
    // without one hasLocation is false and latitude and longitude keep their earlier values.
    LocationEvent event = EventBus.getDefault().getStickyEvent(LocationEvent.class);
    if (null != event) {
      latitude = event.latitude;
      longitude = event.longitude;
      hasLocation = true;
    } else {
      hasLocation = false;
    }
  }

  @Override
  public void onPause() {
    EventBus.getDefault().unregister(this);
    super.onPause();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  /**
   * Runs fetchCampgrounds off the main thread, then on the main thread sorts the result and posts
   * it as a sticky CampgroundListEvent.
   */
  private final class CampgroundSearchTask extends AsyncTask<Void, Void, Void> {
    @Override
    protected void onPreExecute() {
      searchRunning = true;
    }

    @Override
    protected Void doInBackground(final Void... unused) {
      return fetchCampgrounds();
    }

    @Override
    protected void onProgressUpdate(final Void... progress) {}

    @Override
    protected void onCancelled() {
      searchRunning = false;
    }

    @Override
    protected void onPostExecute(final Void unused) {
      // Sorting runs in onPostExecute, after the background work has finished filling campgrounds.
      Collections.sort(campgrounds, new CampgroundComparator());
      // Posted sticky so a subscriber that registers later still receives the most recent list.
      EventBus.getDefault().postSticky(new CampgroundListEvent(campgrounds, campgroundMarkers, latitude,
          longitude, connectionFailed, hasLocation));
      searchRunning = false;
    }

    // Fetch the list of campgrounds from ReserveAmerica.
    private Void fetchCampgrounds() {
      try {
        URL url;
      // A query from the intent is sent as given; otherwise the device position is used, e.g.
      // latitude 44.5 and longitude -110.5 become landmarkLat=44.5&landmarkLong=-110.5.
      if (searchQuery != null) {
        url = new URL(
            ConnectionUtil.getReservationUrl(getActivity()) + "/campgroundSearch.do?"
                + searchQuery + "&xml=true&expwith=1&expfits=1"
        );
        } else {
        url = new URL(
            ConnectionUtil.getReservationUrl(getActivity()) + "/campgroundSearch.do?"
                + "landmarkName=true&landmarkLat=" + String.valueOf(latitude)
                + "&landmarkLong=" + String.valueOf(longitude)
                + "&xml=true&expwith=1&expfits=1"
        );
      }

        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // The 5000 ms limit covers only connecting; exceeding it ends in the
        // SocketTimeoutException branch below and sets connectionFailed.
        conn.setConnectTimeout(5000);
        conn.setRequestMethod("GET");
        conn.setDoInput(true);

        InputStream in = null;
        // Any failure to connect or open the stream sets connectionFailed and leaves in null;
        // parsing below runs only when the flag stayed false.
        try {
          conn.connect();
          in = conn.getInputStream();
          connectionFailed = false;
        } catch (FileNotFoundException f) {
          Log.e("FileNotFound Exception", f.toString());
          connectionFailed = true;
        } catch (ConnectException c) {
          Log.e("CONN EXCEPTION", c.toString());
          connectionFailed = true;
        } catch (SocketTimeoutException s) {
          Log.e("SOCK TIMEOUT", s.toString());
          connectionFailed = true;
        } catch (Exception e) {
          connectionFailed = true;
          e.printStackTrace();
        }

        // New lists are made even after a failed connection, so a failed search posts empty lists
        // rather than the previous results.
        campgrounds = new ArrayList<>();
        campgroundMarkers = new ArrayList<>();

        if (!connectionFailed) {
          XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
          factory.setNamespaceAware(false);

          XmlPullParser xpp = factory.newPullParser();

          xpp.setInput(new InputStreamReader(in));

          // Walks every parse event; only start tags named result, in any case, produce a
          // campground, and xpp.next() at the bottom advances one event per pass.
          while (xpp.getEventType() != XmlPullParser.END_DOCUMENT) {
            if (xpp.getEventType() == XmlPullParser.START_TAG) {
              if (xpp.getName().equalsIgnoreCase("result")) {
                // Build a new Campground object and its map marker data.
                final Campground campground = new Campground();

                CampgroundData markerData = new CampgroundData();

                campground.put("availabilityStatus", xpp.getAttributeValue(null, "availabilityStatus"));
                campground.put("contractID", xpp.getAttributeValue(null, "contractID"));
                markerData.contractId = xpp.getAttributeValue(null, "contractID");
                campground.put("contractType", xpp.getAttributeValue(null, "contractType"));
                campground.put("facilityID", xpp.getAttributeValue(null, "facilityID"));
                markerData.facilityId = xpp.getAttributeValue(null, "facilityID");
                campground.put("facilityName", xpp.getAttributeValue(null, "facilityName"));
                markerData.facilityName = xpp.getAttributeValue(null, "facilityName");
                // The photo path is built from the two IDs, e.g. contract NY and facility 123 give
                // /webphotos/NY/pid123/0/180x120.jpg.
                campground.put("faciltyPhoto", "/webphotos/" + campground.getString("contractID")
                    + "/pid" + campground.getString("facilityID") + "/0/180x120.jpg");
                markerData.photoPath = "/webphotos/" + campground.getString("contractID")
                    + "/pid" + campground.getString("facilityID") + "/0/180x120.jpg";

                // An empty coordinate is stored as 0.0 instead of being parsed, since
                // Double.parseDouble rejects an empty string.
                if(!xpp.getAttributeValue(null, "latitude").isEmpty()) {
                  campground.put("latitude", Double.parseDouble(xpp.getAttributeValue(null, "latitude")));
                  markerData.latitude = Double.parseDouble(xpp.getAttributeValue(null, "latitude"));
                } else {
                  campground.put("latitude", 0.0);
                  markerData.latitude = 0.0;
                }

                if(!xpp.getAttributeValue(null, "longitude").isEmpty()) {
                  campground.put("longitude", Double.parseDouble(xpp.getAttributeValue(null, "longitude")));
                  markerData.longitude = Double.parseDouble(xpp.getAttributeValue(null, "longitude"));
                } else {
                  campground.put("longitude", 0.0);
                  markerData.longitude = 0.0;
                }

                // With no reviews for a facility the averages are 0.
                if (ParseUser.getCurrentUser() != null) {
                  // Ratings are averaged from the reviews already loaded into the reviews field;
                  // with no current user the rating is 0 and no lookup is made.
                  campground.put("rating", averageRating(
                      campground.getString("contractID"), campground.getString("facilityID")));
                  markerData.rating = averageRatingAsFloat(
                      campground.getString("contractID"), campground.getString("facilityID"));
                } else {
                  campground.put("rating", 0.0);
                  markerData.rating = 0.0f;
                }
                campground.put("sitesWithAmps", xpp.getAttributeValue(null, "sitesWithAmps"));
                campground.put("sitesWithPetsAllowed", xpp.getAttributeValue(null, "sitesWithPetsAllowed"));
                campground.put("sitesWithSewerHookup", xpp.getAttributeValue(null, "sitesWithSewerHookup"));
                campground.put("sitesWithWaterHookup", xpp.getAttributeValue(null, "sitesWithWaterHookup"));
                campground.put("sitesWithWaterfront", xpp.getAttributeValue(null, "sitesWithWaterfront"));
                campground.put("state", xpp.getAttributeValue(null, "state"));

                // Calculate the distance of the campground from the passed in coordinates.
                String campgroundLatitude = xpp.getAttributeValue(null, "latitude");
                String campgroundLongitude = xpp.getAttributeValue(null, "longitude");

                // Distance is computed only when the result has both coordinates and the device
                // position is not 0.0 on both; Location.distanceBetween writes the metres into
                // result[0].
                if (!campgroundLatitude.isEmpty()
                    && !campgroundLongitude.isEmpty()
                    && (latitude != 0.0 && longitude != 0.0)) {
                  float result[] = new float[5];
                  Location.distanceBetween(latitude, longitude,
                      Double.valueOf(campgroundLatitude), Double.valueOf(campgroundLongitude), result);
                  // Convert meters to whole miles (truncated).
                  double distanceMiles = result[0] * 0.000621371192;
                  // For example, 20000 m times 0.000621371192 is about 12.43, which is stored as
                  // 12.
                  campground.put("distance", (int) distanceMiles);
                  // hasLocation is rewritten for every result, so after the loop it holds the
                  // value set by the last result parsed.
                  hasLocation = true;
                } else {
                  // A result without coordinates has no distance, but hasLocation still tells
                  // whether there is a device fix.
                  hasLocation = latitude != 0.0 && longitude != 0.0;
                }

                // With availableOnly, only campgrounds with availabilityStatus "Y" are listed.
                if (availableOnly && campground.getString("availabilityStatus").equals("Y")) {
                  campgrounds.add(campground);
                  if (!campgroundLatitude.isEmpty() && !campgroundLongitude.isEmpty()) {
                    campgroundMarkers.add(markerData);
                  }
                } else if (!availableOnly) {
                  campgrounds.add(campground);
                  if (!campgroundLatitude.isEmpty() && !campgroundLongitude.isEmpty()) {
                    campgroundMarkers.add(markerData);
                  }
                }
              }
            }
            xpp.next();
          }
        }
      } catch (XmlPullParserException | IOException e) {
        // A response that breaks off or cannot be parsed counts as a failed search.
        connectionFailed = true;
        e.printStackTrace();
      }

      return null;
    }
  }

  /**
   * Orders by stored whole-mile distance, then by facility name; e.g. a campground 12 mi away
   * comes before one 15 mi away, and two at 12 mi are ordered by name.
   */
  private final class CampgroundComparator implements Comparator<Campground> {
    @Override
    public int compare(Campground campgroundLeft, Campground campgroundRight) {
      return ComparisonChain.start()
          .compare(campgroundLeft.getInt("distance"), campgroundRight.getInt("distance"))
          .compare(campgroundLeft.getString("facilityName"), campgroundRight.getString("facilityName"))
          .result();
    }
  }

  /**
   * Fetches one campground's details for the stored contractCode and parkId and posts them as a
   * sticky CampgroundDetailLoadedEvent.
   */
  private final class CampgroundDetailTask extends AsyncTask<Void, Void, Void> {
    @Override
    protected void onPreExecute() {
      detailRunning = true;
    }

    @Override
    protected Void doInBackground(final Void... strings) {
      return fetchDetails();
    }

    @Override
    protected void onProgressUpdate(final Void... voids) {}

    @Override
    protected void onCancelled() {
      detailRunning = false;
    }

    @Override
    protected void onPostExecute(final Void unused) {
      // The detail result is posted as a CampgroundDetailLoadedEvent; if the fetch was skipped or
      // failed, the previous or null campgroundDetail is sent.
      EventBus.getDefault().postSticky(new CampgroundDetailLoadedEvent(campgroundDetail, connectionFailed));
      detailRunning = false;
    }

    // Fetch the details of a specific campground.
    private Void fetchDetails() {
      // With either code empty no request is made, and connectionFailed keeps whatever value an
      // earlier task left.
      if (!contractCode.isEmpty() && !parkId.isEmpty()) {
        try {
          URL url = new URL(
              ConnectionUtil.getReservationUrl(getActivity()) + "/campgroundDetails.do?"
                  + "contractCode=" + contractCode
                  + "&parkId=" + parkId + "&xml=true"
          );

          HttpURLConnection conn = (HttpURLConnection) url.openConnection();
          conn.setConnectTimeout(5000);
          conn.setRequestMethod("GET");
          conn.setDoInput(true);

          InputStream in = null;
          try {
            conn.connect();
            in = conn.getInputStream();
            connectionFailed = false;
          } catch (FileNotFoundException f) {
            Log.e("FileNotFound Exception", f.toString());
            connectionFailed = true;
          } catch (ConnectException c) {
            Log.e("CONN EXCEPTION", c.toString());
            connectionFailed = true;
          } catch (SocketTimeoutException s) {
            Log.e("SOCK TIMEOUT", s.toString());
            connectionFailed = true;
          } catch (Exception e) {
            connectionFailed = true;
            e.printStackTrace();
          }

          if (!connectionFailed) {
            if (null != in) {
              XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

              XmlPullParser xpp = factory.newPullParser();

              // The previous campgroundDetail is replaced just below, before any tag is read, and
              // later tags fill the new one field by field.
              xpp.setInput(new InputStreamReader(in));

              // Build a new campground-details object.
              campgroundDetail = new CampgroundDetail();

              ArrayList<Amenity> campgroundAmenities = new ArrayList<>();
              ArrayList<Contact> campgroundContacts = new ArrayList<>();
              ArrayList<InformationLink> campgroundLinks = new ArrayList<>();
              ArrayList<Photo> campgroundPhotos = new ArrayList<>();

              // Tags are matched by name in any case; each branch checks a different name, and
              // tags with other names are passed over.
              int eventType = xpp.getEventType();
              while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                  if (xpp.getName().equalsIgnoreCase("detailDescription")) {
                    campgroundDetail.facilityName = xpp.getAttributeValue(null, "facility");
                    campgroundDetail.description = xpp.getAttributeValue(null, "description");
                    if(!xpp.getAttributeValue(null, "latitude").isEmpty()) {
                      campgroundDetail.latitude = Double.parseDouble(xpp.getAttributeValue(null, "latitude"));
                    } else {
                      campgroundDetail.latitude = 0.0;
                    }

                    if(!xpp.getAttributeValue(null, "longitude").isEmpty()) {
                      campgroundDetail.longitude = Double.parseDouble(xpp.getAttributeValue(null, "longitude"));
                    } else {
                      campgroundDetail.longitude = 0.0;
                    }
                    campgroundDetail.importantInfo = xpp.getAttributeValue(null, "importantInformation");
                    campgroundDetail.drivingDirections = xpp.getAttributeValue(null, "drivingDirection");
                    campgroundDetail.reservationUrl = xpp.getAttributeValue(null, "fullReservationUrl");
                  }
                  if (xpp.getName().equalsIgnoreCase("address")) {
                    campgroundDetail.city = xpp.getAttributeValue(null, "city");
                    campgroundDetail.country = xpp.getAttributeValue(null, "country");
                    campgroundDetail.state = xpp.getAttributeValue(null, "state");
                    campgroundDetail.streetAddress
                        = xpp.getAttributeValue(null, "streetAddress");
                    campgroundDetail.zip = xpp.getAttributeValue(null, "zip");
                  }
                  if (xpp.getName().equalsIgnoreCase("photo")) {
                    // A photo tag whose first attribute, by position, is empty clears the photos
                    // collected so far instead of adding one; e.g. photos A and B, then an empty
                    // photo tag, then C leaves only C.
                    if (xpp.getAttributeValue(0).isEmpty()) {
                      campgroundPhotos.clear();
                    } else {
                      Photo newPhoto = new Photo();
                      newPhoto.url = xpp.getAttributeValue(0);
                      campgroundPhotos.add(newPhoto);
                    }
                  }
                  if (xpp.getName().equalsIgnoreCase("informationLink")) {
                    InformationLink newLink = new InformationLink();
                    newLink.url = xpp.getAttributeValue(null, "link");
                    newLink.title = xpp.getAttributeValue(null, "title");
                    campgroundLinks.add(newLink);
                  }
                  if (xpp.getName().equalsIgnoreCase("contact")) {
                    Contact newContact = new Contact();
                    newContact.name = xpp.getAttributeValue(null, "name");
                    newContact.number = xpp.getAttributeValue(null, "number");
                    campgroundContacts.add(newContact);
                  }
                  // Amenities follow the same rule: an empty first attribute clears the list;
                  // otherwise name and distance are kept as text.
                  if (xpp.getName().equalsIgnoreCase("amenity")) {
                    if (xpp.getAttributeValue(0).isEmpty()) {
                      campgroundAmenities.clear();
                    } else {
                      Amenity newAmenity = new Amenity();
                      newAmenity.name = xpp.getAttributeValue(null, "name");
                      newAmenity.distance = xpp.getAttributeValue(null, "distance");
                      campgroundAmenities.add(newAmenity);
                    }
                  }
                }
                eventType = xpp.next();
              }
              // The lists are attached only after the whole document is parsed, so a parse error
              // leaves a detail without them, posted as a failed fetch.
              campgroundDetail.amenities = campgroundAmenities;
              campgroundDetail.contacts = campgroundContacts;
              campgroundDetail.links = campgroundLinks;
              campgroundDetail.photos = campgroundPhotos;
            }
          }
        } catch (XmlPullParserException | IOException e) {
          connectionFailed = true;
          e.printStackTrace();
        }
      }
      return null;
    }
  }

  /**
   * Fetches the campsite list for the stored contractCode and parkId and posts it as a sticky
   * CampsitesLoadedEvent.
   */
  private final class SiteSearchTask extends AsyncTask<Void, Void, Void> {
    @Override
    protected void onPreExecute() {
      siteRunning = true;
    }

    @Override
    protected Void doInBackground(final Void... unused) {
      return fetchSites();
    }

    @Override
    protected void onProgressUpdate(final Void... progress) {}

    @Override
    protected void onCancelled() {
      siteRunning = false;
    }

    @Override
    protected void onPostExecute(final Void unused) {
      // sites is null until the first successful fetch, and it keeps the previous list when a
      // request is skipped or fails to connect.
      EventBus.getDefault().postSticky(new CampsitesLoadedEvent(sites, connectionFailed));
      siteRunning = false;
    }

    // Fetch the list of sites for a specific campground.
    private Void fetchSites() {
      // Same guard as fetchDetails: with an empty code nothing is fetched.
      if (!contractCode.isEmpty() && !parkId.isEmpty()) {
        try {
          URL url = new URL(
              ConnectionUtil.getReservationUrl(getActivity()) + "/campsiteSearch.do?"
                  + "contractCode=" + contractCode
                  + "&parkId=" + parkId
                  + "&xml=true&expfits=1"
                  + "&submitSiteForm=true"
          );
          HttpURLConnection conn = (HttpURLConnection) url.openConnection();
          conn.setConnectTimeout(5000);
          conn.setRequestMethod("GET");
          conn.setDoInput(true);

          InputStream in = null;
          try {
            conn.connect();
            in = conn.getInputStream();
            connectionFailed = false;
          } catch (FileNotFoundException f) {
            Log.e("FileNotFound Exception", f.toString());
            connectionFailed = true;
          } catch (ConnectException c) {
            Log.e("CONN EXCEPTION", c.toString());
            connectionFailed = true;
          } catch (SocketTimeoutException s) {
            Log.e("SOCK TIMEOUT", s.toString());
            connectionFailed = true;
          } catch (Exception e) {
            connectionFailed = true;
            e.printStackTrace();
          }

          if (!connectionFailed) {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

            XmlPullParser xpp = factory.newPullParser();

            xpp.setInput(new InputStreamReader(in));

            // A new list is made only after the stream opens, so each successful fetch replaces
            // the previous sites instead of appending to them.
            sites = new ArrayList<>();
            while (xpp.getEventType() != XmlPullParser.END_DOCUMENT) {
              if (xpp.getEventType() == XmlPullParser.START_TAG) {
                if (xpp.getName().equalsIgnoreCase("result")) {
                  Campsite newCampsite = new Campsite();
                  // Each result tag becomes one Campsite whose fields keep the attribute text
                  // unparsed.
                  newCampsite.loop = xpp.getAttributeValue(null, "Loop");
                  newCampsite.maxEquipmentLength = xpp.getAttributeValue(null, "Maxeqplen");
                  newCampsite.maxPeople = xpp.getAttributeValue(null, "Maxpeople");
                  newCampsite.site = xpp.getAttributeValue(null, "Site");
                  newCampsite.reserveType = xpp.getAttributeValue(null, "SiteReserveType");
                  newCampsite.siteType = xpp.getAttributeValue(null, "SiteType");
                  // The site photo is joined to the configured host; a missing attribute yields the
                  // text "null" in the URL.
                  newCampsite.photoUrl = ConnectionUtil.getReservationUrl(getActivity())
                      + xpp.getAttributeValue(null, "sitePhoto");
                  newCampsite.amps = xpp.getAttributeValue(null, "sitesWithAmps");
                  newCampsite.petsAllowed = xpp.getAttributeValue(null, "sitesWithPetsAllowed");
                  newCampsite.sewerHookup = xpp.getAttributeValue(null, "sitesWithSewerHookup");
                  newCampsite.waterHookup = xpp.getAttributeValue(null, "sitesWithWaterHookup");
                  newCampsite.waterfront = xpp.getAttributeValue(null, "sitesWithWaterfront");
                  sites.add(newCampsite);
                }
              }
              xpp.next();
            }
          }
        } catch (XmlPullParserException | IOException e) {
          connectionFailed = true;
          e.printStackTrace();
        }
      }
      return null;
    }
  }

  /**
   * Mean rating of the cached reviews whose contract and facility IDs both match; 0 when none
   * match.
   */
  public float averageRatingAsFloat(String contractId, String facilityId) {
    ArrayList<Double> ratings = new ArrayList<>();

    // A review counts only when both its contract and facility IDs equal the given ones.
    for (Review review : reviews) {
      if (review.getString("contractID").equals(contractId)
          && review.getString("facilityID").equals(facilityId)) {
        ratings.add(review.getDouble("rating"));
      }
    }

    double sum = 0.0;
    for (double score : ratings) {
      sum += score;
    }

    // The cast applies to sum before the division, so the division is done in float; e.g. ratings
    // 4.0 and 5.0 give 9.0 / 2 = 4.5.
    return ratings.isEmpty() ? 0f : (float) sum / (float) ratings.size();
  }
  /**
   * Double version of averageRatingAsFloat, stored on the Campground; it is 0 too when no review
   * matches.
   */
  public Double averageRating(String contractId, String facilityId) {
    ArrayList<Double> ratings = new ArrayList<>();

    for (Review review : reviews) {
      if (review.getString("contractID").equals(contractId)
          && review.getString("facilityID").equals(facilityId)) {
        ratings.add(review.getDouble("rating"));
      }
    }

    double sum = 0.0;
    for (double score : ratings) {
      sum += score;
    }

    // Same average computed in double; e.g. ratings 3.0, 4.0 and 4.0 give 11.0 / 3, about 3.67.
    return ratings.isEmpty() ? 0.0 : sum / ratings.size();
  }
}
