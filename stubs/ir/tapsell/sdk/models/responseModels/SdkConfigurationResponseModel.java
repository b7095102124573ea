// Stands in for the ad SDK's response model SdkConfigurationResponseModel (see stubs/README.md): a type only; the ad SDK's
// network.ApiService names it, and nothing in the app reads one.
package ir.tapsell.sdk.models.responseModels;

public class SdkConfigurationResponseModel {
}
