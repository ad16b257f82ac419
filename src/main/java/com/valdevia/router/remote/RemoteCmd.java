/*
 * Serializable description of one method call on a service: the service interface, a service key,
 * the method name and the arguments.
 */
package com.valdevia.router.remote;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A call of a service method that is sent to the process that holds the service.
 */
public class RemoteCmd implements Serializable {

    public Class<?> serviceInterface;
    public String serviceKey;
    public String methodName;
    public Object[] args;

    public RemoteCmd(Class<?> serviceInterface, String serviceKey, String methodName, Object[] args) {
        this.serviceInterface = serviceInterface;
        this.serviceKey = serviceKey;
        this.methodName = methodName;
        this.args = args;
    }

    @Override
    public String toString() {
        // Renders as interface/key.method[args], for example com.x.Api/main.run[1, a]. It throws a
        // NullPointerException if serviceInterface is null.
        return serviceInterface.getName() + "/" + serviceKey + "." + methodName + Arrays.toString(args);
    }
}
