package com.talrevex.starwave_meta.params;

import java.util.List;

/**
 * A named group of brokers: {"name":"外資","brokers":["<broker id> <broker name>", ...]}.
 */
public class RFBrokerTags {
    public String name;
    public List<String> brokers;
}
