/*
 * Background job that downloads the product image when it was not cached; a return of 1 makes
 * payHandler reload the image via message 7.
 */
package unnamed;

final class PayRefreshCallback implements ResultCallback {
	final PayTypeView owner;
	
	PayRefreshCallback(PayTypeView owner) {
		this.owner = owner;
	}
	
    @Override
    public final void onResult(ActivityResult result) {
        if (!result.onUiThread) {
            if (ProductDataParser.downloadImage(owner.goodsInfo.imageUrl) == 1) {
                owner.payHandler.sendEmptyMessage(7);
            }
        }
    }
}
