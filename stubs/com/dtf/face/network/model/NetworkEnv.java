package com.dtf.face.network.model;

// Stand-in for the DTF face SDK's network environment holder: the project only stores it.
public class NetworkEnv {
}
