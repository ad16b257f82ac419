package com.dtf.face.config;

// Stand-in for the DTF face SDK's solution config bean.
public class SolutionConfig {
    public NavigatePage navi;
}
