/**
 * Assigns the JAXB-mapped types and elements of this package a single XML namespace.
 */
@XmlSchema(namespace = "http://www.vendor.example/aggregator/model/shared")
package it.calviria.aggregator.shared.model;

import javax.xml.bind.annotation.XmlSchema;
