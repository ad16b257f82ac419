package com.dtf.face.verify;

// Stand-in for the DTF face SDK's OCR result callback: the project calls none of its members.
public interface IOcrResultCallback {
}
