package server;

// A client's handler, as a Room lists it in its handlers.
public class CliHandler {
}
