/*
 * Implemented by classes that can supply a ViewfinderView instance on request.
 */
package com.drarivik.interfaces;

import com.drarivik.zxing.view.ViewfinderView;

public interface IViewfinderView {

    ViewfinderView getViewfinderView();

}
