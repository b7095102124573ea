// Stands in for the ad SDK's in-app billing inventory upload (see stubs/README.md): which store it
// was read from and the store's answer (app.billing.Inventory), sent by i.b_2 to "user-data/up-v2".
package ir.tapsell.sdk.models.requestModels;

import app.billing.Inventory;

public class IabInventoryModel {
    public String market;
    public String itemType;
    public Inventory inventory;

    public IabInventoryModel(String market, String itemType, Inventory inventory) {
        this.market = market;
        this.itemType = itemType;
        this.inventory = inventory;
    }
}
