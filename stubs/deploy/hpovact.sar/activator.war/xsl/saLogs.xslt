<?xml version="1.0" encoding="UTF-8"?>
<!--
  Stand-in for the log stylesheet of the application server's deploy directory ($JBOSS_DEPLOY),
  applied by the remote API's getLogFile(node, file): one line per log entry, with its time,
  level, module/component and message.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
    <xsl:output method="text"/>
    <xsl:template match="/LogRoot">
        <xsl:for-each select="LogEntry">
            <xsl:value-of select="concat(Time, ' ', Topic, ' ', Module, '/', Component, ' ', Message)"/>
            <xsl:text>&#10;</xsl:text>
        </xsl:for-each>
    </xsl:template>
</xsl:stylesheet>
