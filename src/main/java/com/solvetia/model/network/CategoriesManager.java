/*
 * Requests for the category list, one category, and its products.
 */
package com.solvetia.model.network;

/**
 * Category manager
 */
public interface CategoriesManager {
    void getAllCategories();

    void getCategories(int classId);

    void getClassProductsList(int classId);
}
