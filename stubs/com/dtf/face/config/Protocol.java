package com.dtf.face.config;

// Stand-in for the DTF face SDK's protocol bean.
public class Protocol {
    public ProtocolContent protocolContent;
}
