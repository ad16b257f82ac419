package com.dtf.face.network.model;

// Stand-in for the DTF face SDK's OCR info: the project only stores it.
public class OCRInfo {
}
