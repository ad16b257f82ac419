package com.dtf.face.api;

// Stand-in for the DTF face SDK's UI listener: the project calls none of its members.
public interface IDTUIListener {
}
