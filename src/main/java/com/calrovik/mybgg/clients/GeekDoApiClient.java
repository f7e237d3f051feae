/*
 * Declares read-only GET endpoints for per-item data: linked items, image listings in two shapes,
 * video galleries, collection comments and marketplace listings. Every method identifies the item
 * with objectid plus objecttype and an ajax flag, and all but retrieveImagesThing also take pageid
 * and showcount for paging. Each returns an unexecuted Call whose body is mapped onto its response
 * class, and any String parameter left null is left out of the query.
 */
package com.calrovik.mybgg.clients;

import com.calrovik.mybgg.payloads.responses.ExpansionsResponse;
import com.calrovik.mybgg.payloads.responses.MarketDataResponse;
import com.calrovik.mybgg.payloads.responses.ThingCommentsResponse;
import com.calrovik.mybgg.payloads.responses.gallery.ImagesGalleryResponse;
import com.calrovik.mybgg.payloads.responses.gallery.ImagesResponse;
import com.calrovik.mybgg.payloads.responses.gallery.VideosGalleryResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/*
This client is for getting item info.
*/
public interface GeekDoApiClient {

    /**
     * Linked items are read from a generic endpoint, so the linkdata_index, sort and subtype
     * strings the caller passes decide what comes back; pageid and showcount are longs here.
     */
    @GET("geekitem/linkeditems")
    Call<ExpansionsResponse> retrieveExpansionsThing(@Query("objectid") long id,
                                                     @Query("ajax") int ajax,
                                                     @Query("objecttype") String objectType,
                                                     @Query("linkdata_index") String linkedDataIndex,
                                                     @Query("pageid") long pageId,
                                                     @Query("showcount") long showCount,
                                                     @Query("sort") String sort,
                                                     @Query("subtype") String subType);


    /**
     * Shares the images path with retrieveImagesGallery but sends no pageid and an int showcount,
     * and parses into the smaller ImagesResponse type.
     */
    @GET("images")
    Call<ImagesResponse> retrieveImagesThing(@Query("objectid") long objectId,
                                             @Query("ajax") int ajax,
                                             @Query("objecttype") String objectType,
                                             @Query("size") String size,
                                             @Query("showcount") int showCount,
                                             @Query("sort") String sort);

    /**
     * Adds paging plus licensefilter, tag and gallery strings to the same images path; any of
     * those strings left null is not sent.
     */
    @GET("images")
    Call<ImagesGalleryResponse> retrieveImagesGallery(@Query("objectid") long objectId,
                                                      @Query("ajax") int ajax,
                                                      @Query("objecttype") String objectType,
                                                      @Query("size") String size,
                                                      @Query("pageid") long pageId,
                                                      @Query("showcount") long showCount,
                                                      @Query("licensefilter") String licenseFilter,
                                                      @Query("tag") String tag,
                                                      @Query("gallery") String gallery,
                                                      @Query("sort") String sort);


    /**
     * Same paging pair as the image gallery, with languageid and gallery as the extra String
     * parameters.
     */
    @GET("videos")
    Call<VideosGalleryResponse> retrieveVideosGallery(@Query("objectid") long objectId,
                                                      @Query("ajax") int ajax,
                                                      @Query("objecttype") String objectType,
                                                      @Query("pageid") long pageId,
                                                      @Query("showcount") long showCount,
                                                      @Query("languageid") String languageId,
                                                      @Query("gallery") String gallery,
                                                      @Query("sort") String sort);


    /**
     * Comments are read from the collections path; require_review, rated, rating, comment and
     * status are extra query strings, each omitted when null.
     */
    @GET("collections")
    Call<ThingCommentsResponse> retrieveThingComments(@Query("objectid") long objectId,
                                                      @Query("ajax") int ajax,
                                                      @Query("objecttype") String objectType,
                                                      @Query("pageid") long pageId,
                                                      @Query("require_review") String requireReview,
                                                      @Query("showcount") long showCount,
                                                      @Query("rated") String rated,
                                                      @Query("rating") String rating,
                                                      @Query("comment") String comment,
                                                      @Query("status") String status,
                                                      @Query("sort") String sort);


    /**
     * The stock string is passed through as given, alongside the same paging pair as the other
     * listing calls.
     */
    @GET("geekmarket/products")
    Call<MarketDataResponse> retrieveMarketDataThing(@Query("objectid") long objectId,
                                                     @Query("ajax") int ajax,
                                                     @Query("objecttype") String objectType,
                                                     @Query("stock") String stock,
                                                     @Query("pageid") long pageId,
                                                     @Query("showcount") long showCount);

}
