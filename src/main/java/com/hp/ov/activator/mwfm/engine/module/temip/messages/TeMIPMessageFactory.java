package com.hp.ov.activator.mwfm.engine.module.temip.messages;

/**
 * Creates the message objects of a TeMIP message type by name, from the package it is given:
 * the request class {@code <package><type>DomRequest} and the response class
 * {@code <package><type>SaxResponse}. A response type without a class of its own is read by
 * DefaultSaxResponse, which takes the Handle and ResponseNumber of any response.
 */
public class TeMIPMessageFactory {

    /**
     * The package name of the message classes, ending in ".".
     */
    private String package_;

    public TeMIPMessageFactory(String messagePackage) {
        package_ = messagePackage;
    }

    /**
     * A new, empty request of the type.
     */
    public DefaultDomRequest createRequest(String requestType) throws TeMIPMessageFactoryException {
        return (DefaultDomRequest) create(package_ + requestType + "DomRequest", DefaultDomRequest.class);
    }

    /**
     * A new response object for a document of the type (the name of its root element).
     */
    public DefaultSaxResponse createResponse(String responseType) throws TeMIPMessageFactoryException {
        String className = package_ + responseType + "SaxResponse";
        try {
            Class.forName(className);
        } catch (ClassNotFoundException e) {
            className = DefaultSaxResponse.class.getName();
        }
        return (DefaultSaxResponse) create(className, DefaultSaxResponse.class);
    }

    private Object create(String className, Class type) throws TeMIPMessageFactoryException {
        try {
            return Class.forName(className).asSubclass(type).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new TeMIPMessageFactoryException("Cannot create the TeMIP message " + className + " (a " + type.getName() + "): " + e, e);
        }
    }
}
