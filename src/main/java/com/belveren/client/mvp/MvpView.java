/*
 * Marker type with no methods that bounds the view parameter of presenters and of the MVP base
 * classes.
 */
package com.belveren.client.mvp;

public interface MvpView {

    // Implemented by activities and fragments

}
