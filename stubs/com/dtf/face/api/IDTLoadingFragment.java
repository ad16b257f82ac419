package com.dtf.face.api;

// Stand-in for the DTF face SDK's loading-fragment contract: the project only passes the class around.
public interface IDTLoadingFragment {
}
