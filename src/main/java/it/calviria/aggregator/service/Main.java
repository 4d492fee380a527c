package it.calviria.aggregator.service;

import com.sun.jersey.api.container.httpserver.HttpServerFactory;
import com.sun.jersey.api.core.PackagesResourceConfig;
import com.sun.net.httpserver.HttpServer;

import it.calviria.aggregator.engine.EnginePatientService;
import it.calviria.aggregator.service.auth.handlers.AuthorizationRequestHandler;

import java.io.IOException;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Date;
import java.util.logging.Logger;

/**
 * Starts the service: the resources and providers of it.calviria.aggregator on the JDK's HTTP
 * server, at the base URI of the setting aggregator.base.uri, and one developer token.
 */
public class Main {

	private static final Logger log = Logger.getLogger(Main.class.getCanonicalName());

	/** Setting naming the base URI the service answers at */
	public static final String BASE_URI = "aggregator.base.uri";

	public static HttpServer start(String baseUri) throws IOException {
		// Every package under it.calviria.aggregator is scanned for resources and providers;
		// classes outside it are not published.
		HttpServer server = HttpServerFactory.create(baseUri, new PackagesResourceConfig("it.calviria.aggregator"));
		server.start();
		log.info("service started at " + baseUri);
		return server;
	}

	/**
	 * Registers a developer token, valid while the service runs, and returns it.
	 */
	public static String registerDeveloperToken() {
		// The handler is built by hand here rather than injected, so it gets this engine instance.
		AuthorizationRequestHandler handler = new AuthorizationRequestHandler(EnginePatientService.instance("aggregator.test"));
		String token = handler.generateDeveloperToken(new BigInteger(64, new SecureRandom()).toString(16));
		// Date(Long.MAX_VALUE) schedules the revoke task so far ahead that it never runs, so the
		// token lasts as long as the process.
		return handler.addDeveloperToken(token, new Date(Long.MAX_VALUE));
	}

	public static void main(String[] args) throws IOException {
		start(System.getProperty(BASE_URI, "http://localhost:8080/"));
		// A new random token is made and printed on every start.
		System.out.println("Developer token (send it as the Authorized-By header): " + registerDeveloperToken());
	}

}
