/*
 * Callback that receives an int star count for a review.
 */
package hu.jalrimex.tamago.apprater;

public interface ReviewListener {
    void onReview(int stars);
}
