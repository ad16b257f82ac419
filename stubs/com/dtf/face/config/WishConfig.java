package com.dtf.face.config;

// Stand-in for the DTF face SDK's wish (intent check) config bean: the project only stores it.
public class WishConfig {
}
