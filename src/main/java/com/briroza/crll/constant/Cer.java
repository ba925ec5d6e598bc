/*
 * Keeps a single PEM-encoded X.509 certificate as one string constant; as a certificate it carries
 * a public key only, with no private key.
 */
package com.briroza.crll.constant;

public class Cer {
    /**
     * The field has the same name as its class, which Java allows because types and fields live in
     * separate namespaces, so callers write Cer.Cer. Every piece is a literal, so the
     * concatenation folds into one compile-time constant. Each line ends in "\n" and the BEGIN and
     * END markers stay on their own lines, keeping the PEM layout that parsers such as
     * java.security.cert.CertificateFactory read; any edit must keep the markers and the base64
     * body intact, or parsing fails.
     */
    public static final String Cer =
            "-----BEGIN CERTIFICATE-----\n" +
            "MIIGMTCCBRmgAwIBAgIQVDFVl5B/xNfZdDM4Co88NzANBgkqhkiG9w0BAQsFADB+\n" +
            "MQswCQYDVQQGEwJVUzEdMBsGA1UEChMUU3ltYW50ZWMgQ29ycG9yYXRpb24xHzAd\n" +
            "BgNVBAsTFlN5bWFudGVjIFRydXN0IE5ldHdvcmsxLzAtBgNVBAMTJlN5bWFudGVj\n" +
            "IENsYXNzIDMgU2VjdXJlIFNlcnZlciBDQSAtIEc0MB4XDTE2MTIxNDAwMDAwMFoX\n" +
            "DTE3MTIxNDIzNTk1OVowgZoxCzAJBgNVBAYTAkNOMRAwDgYDVQQIDAdiZWlqaW5n\n" +
            "MRAwDgYDVQQHDAdiZWlqaW5nMScwJQYDVQQKDB7ljY7mtqbnva7lnLDmipXotYTm\n" +
            "nInpmZDlhazlj7gxHzAdBgNVBAsMFkluZm9ybWF0aW9uIERlcGFydG1lbnQxHTAb\n" +
            "BgNVBAMMFGJyb2tlci5jcmxhbmQuY29tLmNuMIIBIjANBgkqhkiG9w0BAQEFAAOC\n" +
            "AQ8AMIIBCgKCAQEAlIciYj90F3wNe6eK1OnzBqbzjjYDj3uvO9dUxBaAk7Kmmsgo\n" +
            "uvwMLeAGit5QmHct+55j5cigRTf06z/nyotvCU2r+ZZj7FLtYms2RAbeBMiVetuD\n" +
            "wkT7an/CqXuzSmz10WbX0MKZAz1jz+occtqaoUdwQKtnmNjNgnXb4bzc2hQXIhrS\n" +
            "R2ZMv+1vXulK6uHF1jgtEN4HPw8jzGGGxoW6IHpfhp9CK63+Mz4f4qgNh59Kbbvf\n" +
            "EjtJbBrVMj4A7TtvorAcMV7e/396iKdtMv6Z8CzYiGE8Nt/65iUTu8SgAg4lKYjC\n" +
            "refio2Rfrx3F+bXB0uvBTjjjPZsuVBWRpPENwwIDAQABo4ICjDCCAogwOgYDVR0R\n" +
            "BDMwMYIZYnJva2VyLXRlc3QuY3JsYW5kLmNvbS5jboIUYnJva2VyLmNybGFuZC5j\n" +
            "b20uY24wCQYDVR0TBAIwADAOBgNVHQ8BAf8EBAMCBaAwKwYDVR0fBCQwIjAgoB6g\n" +
            "HIYaaHR0cDovL3NzLnN5bWNiLmNvbS9zcy5jcmwwYQYDVR0gBFowWDBWBgZngQwB\n" +
            "AgIwTDAjBggrBgEFBQcCARYXaHR0cHM6Ly9kLnN5bWNiLmNvbS9jcHMwJQYIKwYB\n" +
            "BQUHAgIwGQwXaHR0cHM6Ly9kLnN5bWNiLmNvbS9ycGEwHQYDVR0lBBYwFAYIKwYB\n" +
            "BQUHAwEGCCsGAQUFBwMCMB8GA1UdIwQYMBaAFF9gz2GQVd+EQxSKYCqy9Xr0Qxjv\n" +
            "MFcGCCsGAQUFBwEBBEswSTAfBggrBgEFBQcwAYYTaHR0cDovL3NzLnN5bWNkLmNv\n" +
            "bTAmBggrBgEFBQcwAoYaaHR0cDovL3NzLnN5bWNiLmNvbS9zcy5jcnQwggEEBgor\n" +
            "BgEEAdZ5AgQCBIH1BIHyAPAAdgDd6x0reg1PpiCLga2BaHB+Lo6dAdVciI09EcTN\n" +
            "tuy+zAAAAVj8fQsuAAAEAwBHMEUCIQDrI6hvCQDvbQydycvtpF0Rp7YcNe/k3/Q9\n" +
            "i1OsERjTwQIga29IswlZdphsamo0GwmTA31kjKESR1FSrYDWitDCC24AdgDuS723\n" +
            "dc5guuFCaR+r4Z5mow9+X7By2IMAxHuJeqj9ywAAAVj8fQtzAAAEAwBHMEUCIQCc\n" +
            "0FrQxlrYaGDiQ5WDy7aZqg7hwuO8JhchJ5wN1/r+pwIgTHKomcfmxXW5EV6Iqyci\n" +
            "PJVBwCZ+G0sSe7hBQ098DWswDQYJKoZIhvcNAQELBQADggEBAFW+yq2uguj98DvZ\n" +
            "ZjqHj6mYo8PWkyP7W2lXd5f1jNldlsSU2+f4thka2RYdUwq88z1chjg8tnFMunqZ\n" +
            "XMYFVzVgETmfjnSl7YbKl/LoEhyZZW2GKHNtZa+cTtDDUyqwMIJxQu5exMBAJCCf\n" +
            "GBA6cUmy9D1ZENjx9EHSLe9nPymQWKtIAYp+JsE/e6nZETzpWxwg1TbHkSe0GnI7\n" +
            "kqW9bO/1SrIHKlRV0jJZDKynMErz9sh9Zr2uajqSFG54LRosj62LHYHS+MImDsIc\n" +
            "PuMn1khsDwo1f46YRPg5jvJRY8dSVCJlhKWz1pjSf88xnmZL/QmvN4Pz7QgT+QVt\n" +
            "kXk3wUE=\n" +
            "-----END CERTIFICATE-----";
}
