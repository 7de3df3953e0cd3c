/*
 * Requests for liked products and a product's details and sizes.
 */
package com.solvetia.model.network;

/**
 * COLLECTION
 */
public interface CollectionManager {
    void getCollection();

    void getGoodDetails(int productId);

    void getGoodSize(int productId);
}
