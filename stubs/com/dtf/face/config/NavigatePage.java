package com.dtf.face.config;

// Stand-in for the DTF face SDK's navigation page bean: the project only passes it on.
public class NavigatePage {
}
