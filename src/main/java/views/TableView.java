package views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import auction.GameSettings;

/**
 * The table's views: the auction winner and amount, the avatars in playing order, the trump and
 * the round points.
 */
public final class TableView {
    public final Context context;
    /**
     * manoAvatar and otherAvatars together hold the avatars in playing order.
     */
    public final ImageView manoAvatar;
    public final ImageView[] otherAvatars;
    public final ImageView pinteImage;
    public final ImageView winnerAvatar;
    public final TextView amountText;
    public final TextView pointsText;

    public TableView(Context context, ImageView manoAvatar, ImageView[] otherAvatars, ImageView pinteImage,
            ImageView winnerAvatar, TextView amountText, TextView pointsText) {
        this.context = context;
        this.manoAvatar = manoAvatar;
        this.otherAvatars = otherAvatars;
        this.pinteImage = pinteImage;
        this.winnerAvatar = winnerAvatar;
        this.amountText = amountText;
        this.pointsText = pointsText;
    }

    public final void showBidWinner(int avatarId, int amount) {
        winnerAvatar.setImageResource(avatarId);
        // Shown as a plain number, with no grouping or sign.
        amountText.setText(String.valueOf(amount));
    }

    /** Points of the auctioneer's side and the rivals', shown only when the settings say so. */
    public final void setPoints(int[] points) {
        // Needs at least two entries, index 0 first: {80, 50} shows "80 - 50".
        pointsText.setText(points[0] + " - " + points[1]);
        // INVISIBLE keeps the layout space while hidden, and the text is set even when it is not
        // shown.
        pointsText.setVisibility(GameSettings.getInstance().showScores ? View.VISIBLE : View.INVISIBLE);
    }
}
