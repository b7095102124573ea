package api;

import responses.AppsResponse;
import responses.AuthResponse;
import responses.AuthorResponse;
import responses.CategoriesResponse;
import responses.CommentResponse;
import responses.CommentsResponse;
import responses.ContactUsResponse;
import responses.ForgotPasswordResponse;
import responses.PostDetailResponse;
import responses.PostsPageResponse;
import responses.PostsResponse;
import responses.ProfileUpdateResponse;
import responses.ReferrerHolder;
import responses.SyncResponse;
import responses.UserResponse;
import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The app's server API, built by {@link app.bookmark.net.ApiClient}.
 * <p>
 * Paths are relative to the base URL (string resource {@code api_base_url}, or the JVM system
 * property {@code api.base.url}). Reads are GET with {@code @Query}/{@code @Path} values; writes are
 * POST (DELETE to remove) with form-encoded fields. Paged lists take {@code page}, starting at 1.
 * Bodies are JSON, read by Gson into the {@code responses} classes. A failed request answers a non-2xx
 * status with an {@link responses.ErrorResponse} body ({@code {"message": "..."}}); 401 means the token
 * is missing or no longer valid.
 * <p>
 * Auth: after a log-in the app keeps the server's token in pref {@code apiToken}; the client sends it
 * with every request as the header {@code Authorization: Bearer <token>}. Requests without it are
 * anonymous.
 * <p>
 * Some calls have two names because the screens call them so; each pair is one endpoint.
 */
public interface DigiAPI {

    /**
     * The splash's start-up request. 2xx: the server works. 503 with a
     * {@link responses.ServerStatusResponse} body ({@code title}, {@code description}): the server is
     * under repair.
     */
    @GET("start")
    Call<ContactUsResponse> startUp();

    /** The current user and the app settings with any update on offer, for this app version. */
    @GET("user/check")
    Call<UserResponse> checkUpdate(@Query("check_update") boolean checkUpdate, @Query("version") String version);

    // ---- posts ----

    @GET("posts")
    Call<PostsResponse> getPosts(@Query("page") int page);

    /** Posts of one kind (the fourth tab asks for type 1). */
    @GET("posts")
    Call<PostsResponse> getPosts(@Query("type") int type, @Query("page") int page);

    @GET("categories/{categoryId}/posts")
    Call<PostsResponse> getCategoryPosts(@Path("categoryId") int categoryId, @Query("page") int page);

    @GET("categories")
    Call<CategoriesResponse> getCategories();

    @GET("categories/{categoryId}/subcategories")
    Call<CategoriesResponse> getSubCategories(@Path("categoryId") int categoryId);

    @GET("apps")
    Call<AppsResponse> getApps(@Query("page") int page);

    @GET("posts/{id}")
    Call<PostDetailResponse> getPost(@Path("id") int id);

    /** Same endpoint as {@link #getPost(int)}. */
    @GET("posts/{id}")
    Call<PostDetailResponse> getPostById(@Path("id") int id);

    /** Same endpoint as {@link #getPost(int)}. */
    @GET("posts/{id}")
    Call<PostDetailResponse> getPostDetailWithPostId(@Path("id") int id);

    /** The post a link (deep link) points at. */
    @GET("posts/by-url")
    Call<PostDetailResponse> getPostByUrl(@Query("url") String url);

    @GET("posts/by-slug")
    Call<PostDetailResponse> getPostBySlug(@Query("slug") String slug);

    /** The previous and next posts of a post ({@code links.prev}, {@code links.next}, each may be null). */
    @GET("posts/{id}/neighbours")
    Call<PostsPageResponse> getSwipe(@Path("id") int postId);

    @GET("authors/{authorId}/posts")
    Call<AuthorResponse> getAuthorPosts(@Path("authorId") int authorId, @Query("page") int page);

    @GET("labels")
    Call<ReferrerHolder> getLabels();

    @GET("labels/{labelId}/posts")
    Call<PostsResponse> getPostsByLabel(@Path("labelId") int labelId, @Query("page") int page);

    @GET("search")
    Call<PostsResponse> searchPosts(@Query("q") String text, @Query("page") int page);

    // ---- comments ----

    @GET("posts/{postId}/comments")
    Call<CommentsResponse> getComments(@Path("postId") int postId);

    /** repliedTo is the id of the comment answered, or null for a new thread (then not sent). */
    @FormUrlEncoded
    @POST("posts/{postId}/comments")
    Call<CommentResponse> sendComment(@Path("postId") int postId, @Field("content") String content,
                                      @Field("replied_to") Integer repliedTo);

    /** reaction is the vote on the comment: "up" or "down". */
    @FormUrlEncoded
    @POST("posts/{postId}/comments/{commentId}/vote")
    Call<Object> vote(@Path("postId") int postId, @Path("commentId") int commentId, @Field("vote") String reaction);

    /** Same endpoint as {@link #vote(int, int, String)}. */
    @FormUrlEncoded
    @POST("posts/{postId}/comments/{commentId}/vote")
    Call<Object> sendReport(@Path("postId") int postId, @Path("commentId") int commentId, @Field("vote") String vote);

    @DELETE("posts/{postId}/comments/{commentId}")
    Call<Object> deleteComment(@Path("postId") int postId, @Path("commentId") int commentId);

    @POST("posts/{postId}/comments/{commentId}/report")
    Call<Object> reportComment(@Path("postId") int postId, @Path("commentId") int commentId);

    // ---- bookmarks ----

    @POST("posts/{postId}/bookmark")
    Call<Object> addBookmark(@Path("postId") int postId);

    @DELETE("posts/{postId}/bookmark")
    Call<Object> removeBookmark(@Path("postId") int postId);

    /** json: {"add": [...], "delete": [...], "others": [...]} built from the local bookmarks. */
    @FormUrlEncoded
    @POST("user/bookmarks/sync")
    Call<SyncResponse> syncBookmarks(@Field("data") String json);

    /** One page (20 posts) of the user's bookmarked posts, after a log-in. */
    @GET("user/bookmarks")
    Call<SyncResponse> syncUserData(@Query("page") int page);

    /** Same endpoint as {@link #syncUserData(int)}. */
    @GET("user/bookmarks")
    Call<SyncResponse> syncPage(@Query("page") int page);

    // ---- account ----

    @FormUrlEncoded
    @POST("auth/login")
    Call<AuthResponse> login(@Field("username") String username, @Field("password") String password);

    /** 403: no account for this Google user yet; finish it with {@link #completeRegistration}. */
    @FormUrlEncoded
    @POST("auth/google")
    Call<AuthResponse> googleLogin(@Field("id_token") String idToken, @Field("email") String email);

    /** Same endpoint as {@link #googleLogin(String, String)}. */
    @FormUrlEncoded
    @POST("auth/google")
    Call<AuthResponse> loginWithGoogle(@Field("id_token") String idToken, @Field("email") String email);

    @FormUrlEncoded
    @POST("auth/register")
    Call<AuthResponse> register(@Field("username") String username, @Field("email") String email,
                                @Field("password") String password, @Field("display_name") String displayName);

    @FormUrlEncoded
    @POST("auth/google/register")
    Call<AuthResponse> completeRegistration(@Field("id_token") String googleIdToken,
                                            @Field("display_name") String displayName,
                                            @Field("email") String email,
                                            @Field("username") String username,
                                            @Field("password") String password);

    @FormUrlEncoded
    @POST("auth/forgot-password")
    Call<ForgotPasswordResponse> forgotPassword(@Field("email") String email);

    @FormUrlEncoded
    @POST("user/password")
    Call<Object> changePassword(@Field("password") String password);

    /** avatar is a base64 JPEG, or null to keep the current one (then not sent). */
    @FormUrlEncoded
    @POST("user/profile")
    Call<ProfileUpdateResponse> updateProfile(@Field("username") String username,
                                              @Field("display_name") String displayName,
                                              @Field("avatar") String avatar);

    @FormUrlEncoded
    @POST("contact")
    Call<ContactUsResponse> sendContactMessage(@Field("subject") String subject, @Field("message") String message);
}
