// Stands in for the ad SDK's ad-list response SuggestionListNativeBannerResponseModel (see stubs/README.md): a type only; the ad SDK's
// network.ApiService names it, and nothing in the app reads one.
package ir.tapsell.sdk.models.suggestionList;

public class SuggestionListNativeBannerResponseModel {
}
