/*
 * Callback that receives a star count for a negative review.
 */
package hu.jalrimex.tamago.apprater;

public interface NegativeReviewListener {
    void onNegativeReview(int stars);
}
